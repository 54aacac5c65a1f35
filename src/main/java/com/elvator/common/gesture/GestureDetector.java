/*
 * Maps the callbacks of the platform gesture detector to the integer ids of GestureEvent, looks
 * the id up in a sparse map of listeners and calls the listener found. Touches reach the platform
 * detector in one of two ways: through the touch listener set on the given view, or through calls
 * to handleTouch. The perform method can also be called directly to fire an id. Each id holds at
 * most one listener, so a later addListener for the same id replaces the earlier one.
 */
package com.elvator.common.gesture;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;

/**
 * Turns touches on a view into gesture ids (see GestureEvent) and calls the listener added for
 * each id. With a null view, touches are fed through handleTouch.
 */
public class GestureDetector {
	private final SparseArray<GestureListener> listeners = new SparseArray<GestureListener>();
	private final float minDistance;
	private final android.view.GestureDetector detector;

	public GestureDetector(Context context, View view) {
		// Flings shorter than 48 density-independent pixels along their longer axis are ignored;
		// on a density of 2.0 that is 96 pixels.
		minDistance = 48 * context.getResources().getDisplayMetrics().density;
		detector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on the down event keeps the platform detector tracking the
				// stroke, so taps, long presses and flings can be reported.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return perform(GestureEvent.TAP, e);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				perform(GestureEvent.LONG_PRESS, e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Without a start event no distance or direction can be measured, so the fling is
				// not handled.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
				if (Math.max(Math.abs(dx), Math.abs(dy)) < minDistance) {
					return false;
				}
				// The dominant axis picks the id: dx 30 and dy -120 give FLING_UP, dx 150 and dy
				// 40 give FLING_RIGHT, and equal magnitudes fall to the vertical branch.
				int id = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? GestureEvent.FLING_RIGHT : GestureEvent.FLING_LEFT)
						: (dy > 0 ? GestureEvent.FLING_DOWN : GestureEvent.FLING_UP);
				return perform(id, e2);
			}
		});
		// With a null view nothing is attached, and the owner must forward its touches through
		// handleTouch.
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return handleTouch(event);
				}
			});
		}
	}

	public void addListener(int gestureId, GestureListener listener) {
		listeners.put(gestureId, listener);
	}

	public boolean handleTouch(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/** Calls the listener of the gesture id; false when none is set. */
	public boolean perform(int gestureId, MotionEvent event) {
		// An id with no listener returns false, so the caller's touch handling reports the event
		// as unconsumed.
		GestureListener listener = listeners.get(gestureId);
		if (listener == null) {
			return false;
		}
		listener.onGesture(event, new GestureEvent(gestureId));
		return true;
	}
}
