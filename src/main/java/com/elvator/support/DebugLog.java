/*
 * Writes debug messages to the Android log, tagged with the calling file, method and line, but
 * only when the static debugEnabled switch is true.
 */
package com.elvator.support;

import android.annotation.SuppressLint;
import android.util.Log;

public class DebugLog {

	public static boolean debugEnabled = Boolean.parseBoolean("false");
	private static String tag = "";

	@SuppressLint("DefaultLocale")
	private static String formatMessage(StackTraceElement[] stackTraceElements, String message) {
		return String.format("", stackTraceElements[1].getFileName(),
				stackTraceElements[1].getMethodName(), stackTraceElements[1].getLineNumber(),
				message);
	}

	public static void debug(String message) {
		if (!isEnabled()) {
			return;
		}
		// Index 0 of this trace is debug itself, so formatMessage reads index 1, which is the
		// frame of whoever called debug.
		StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
		Log.d(DebugLog.tag, formatMessage(stackTraceElements, message));
	}

	public static boolean isEnabled() {
		return DebugLog.debugEnabled;
	}

}
