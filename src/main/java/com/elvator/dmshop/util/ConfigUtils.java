package com.elvator.dmshop.util;

import android.content.Context;

import com.elvator.dmshop.application.DMShopApp;

/**
 * Values of the app's "dmshop_config" preferences, handed on as a JsonUtil criteria string.
 */
public class ConfigUtils {

	/** {"key": value}, where value is the stored int, else defaultValue. */
	public static String getValue(String key, int defaultValue) {
		Context context = DMShopApp.getAppContext();
		int value = context == null ? defaultValue
				: context.getSharedPreferences("dmshop_config", Context.MODE_PRIVATE).getInt(key, defaultValue);
		return JsonUtil.object(key, value);
	}
}
