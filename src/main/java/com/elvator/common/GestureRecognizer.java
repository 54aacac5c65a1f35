/*
 * Sorts a finished stroke by the offset between its first and last point. The threshold is set
 * from screen density by init, and debug logging is switched on by register.
 */
package com.elvator.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

/**
 * Recognizes a finished stroke: a stroke to the right selects (257), one to the left goes back (258).
 */
public class GestureRecognizer {
	public static final int GESTURE_NONE = 0;
	public static final int GESTURE_SELECT = 257;
	public static final int GESTURE_BACK = 258;
	private static float minDistance = 100;
	private static boolean logging;

	public static void init(Context context) {
		// The threshold is 48 dp turned into pixels. Before init it is 100 px.
		minDistance = 48 * context.getResources().getDisplayMetrics().density;
	}

	public static void register(Context context) {
		// Logging is on only for a debuggable build.
		logging = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void log(String tag, String msg) {
		if (logging) {
			Log.d(tag, msg);
		}
	}

	public static int recognize(List<TouchPoint> points, Object options) {
		if (points == null || points.size() < 2) {
			return GESTURE_NONE;
		}
		TouchPoint first = points.get(0), last = points.get(points.size() - 1);
		int dx = last.x - first.x, dy = last.y - first.y;
		// The stroke must reach the threshold and run at least twice as far across as up or down.
		// For example, dx 200 and dy 90 pass the 100 px default, since 200 ≥ 180, and give SELECT.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < 2 * Math.abs(dy)) {
			return GESTURE_NONE;
		}
		return dx > 0 ? GESTURE_SELECT : GESTURE_BACK;
	}
}
