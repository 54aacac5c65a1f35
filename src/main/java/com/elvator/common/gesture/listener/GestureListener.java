/*
 * Receives one recognized gesture with its triggering event, which may be null.
 */
package com.elvator.common.gesture.listener;

import android.view.MotionEvent;

import com.elvator.common.gesture.event.GestureEvent;

public interface GestureListener {
	void onGesture(MotionEvent e, GestureEvent event);
}
