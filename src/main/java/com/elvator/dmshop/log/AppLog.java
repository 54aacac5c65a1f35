package com.elvator.dmshop.log;

import android.util.Log;

/**
 * The app's debug log (logcat tag "DMShop").
 */
public class AppLog {

	private static final String TAG = "DMShop";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
