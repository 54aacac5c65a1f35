package com.elvator.common;

import android.view.InputDevice;
import android.view.MotionEvent;

public class MotionEventUtil {
	/** A new event (the caller recycles it) with the hover action turned into the touch action. */
	public static MotionEvent toTouchEvent(MotionEvent event) {
		MotionEvent e = MotionEvent.obtain(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_HOVER_ENTER:
			e.setAction(MotionEvent.ACTION_DOWN);
			break;
		case MotionEvent.ACTION_HOVER_MOVE:
			e.setAction(MotionEvent.ACTION_MOVE);
			break;
		case MotionEvent.ACTION_HOVER_EXIT:
			e.setAction(MotionEvent.ACTION_UP);
			break;
		}
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		return e;
	}
}
