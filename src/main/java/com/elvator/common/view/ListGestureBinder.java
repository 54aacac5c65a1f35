package com.elvator.common.view;

import android.view.MotionEvent;

import com.elvator.common.gesture.GestureHandler;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;

/**
 * Lets gestures on another area drive the list: up and down move the selection, a tap clicks the
 * selected row, the other gestures act as on the list itself.
 */
public class ListGestureBinder implements GestureListener {
	private final CommonGestureListView list;

	public ListGestureBinder(CommonGestureListView list) {
		this.list = list;
	}

	public void bind(GestureHandler handler) {
		for (int id : new int[] { GestureEvent.FLING_UP, GestureEvent.FLING_DOWN, GestureEvent.FLING_LEFT,
				GestureEvent.FLING_RIGHT, GestureEvent.TAP, GestureEvent.LONG_PRESS }) {
			handler.addListener(id, this);
		}
	}

	@Override
	public void onGesture(MotionEvent e, GestureEvent event) {
		int count = list.getCount(), pos = list.getSelectedItemPosition();
		if ((event.id == GestureEvent.FLING_UP || event.id == GestureEvent.FLING_DOWN) && count > 0) {
			int step = event.id == GestureEvent.FLING_DOWN ? 1 : -1;
			list.setSelectedPosition(pos < 0 ? (step > 0 ? 0 : count - 1) : (pos + step + count) % count);
		} else if (event.id == GestureEvent.TAP && pos >= 0) {
			list.performItemClick(list.getSelectedView(), pos, list.getItemIdAtPosition(pos));
		} else if (event.id == GestureEvent.LONG_PRESS) {
			list.performKeyGesture(event.id, e);
		} else {
			list.performGesture(event.id, e);
		}
	}
}
