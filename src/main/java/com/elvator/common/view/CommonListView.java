/*
 * Extends ListView with two separate gesture channels and a selection tracker. Touch events go to
 * an internal GestureDetector, created without a view, before the normal list handling, so its
 * listeners fire alongside scrolling and clicks. Key gestures live in a second map and fire only
 * through performKeyGesture, which a long click on a row calls with LONG_PRESS. Each selection
 * change updates the selected field and notifies the SelectionStateListener, sending a deselect
 * for the old row before the select for the new one, and a ListItem row is also spoken through
 * AppInitializer.
 */
package com.elvator.common.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvator.common.AppInitializer;
import com.elvator.common.ListItem;
import com.elvator.common.gesture.GestureDetector;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.gesture.listener.GestureListener;

/**
 * The list of the list screens. Touch gestures (ids of GestureEvent) go to the listeners set with
 * setGestureListener; key gestures (back 3, menu 4, long press on a row 23) go to those added with
 * addKeyGesture. The selected row is spoken.
 */
public class CommonListView extends ListView {
	private final GestureDetector gestures;
	private final SparseArray<GestureListener> keyGestures = new SparseArray<GestureListener>();
	private SelectionStateListener selectionListener;
	/**
	 * -1 means no row is selected; changeSelection sets it to the last position reported.
	 */
	private int selected = -1;

	public CommonListView(Context context) {
		super(context);
		gestures = new GestureDetector(context, null);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The event passed is null, so a key gesture listener must cope with a null
				// MotionEvent.
				return performKeyGesture(GestureEvent.LONG_PRESS, null);
			}
		});
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				changeSelection(position, view);
				Object item = getItemAtPosition(position);
				// Rows that are not ListItem are still tracked as selected but are not spoken.
				if (item instanceof ListItem) {
					AppInitializer.getInstance().speak(((ListItem) item).getCommonSpeakString(getContext()));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With -1 only a deselect of the previous row is sent, and no select follows.
				changeSelection(-1, null);
			}
		});
	}

	private void changeSelection(int position, View view) {
		// Reselecting the same position sends no deselect, and the deselect always carries a null
		// view.
		if (selectionListener != null && selected >= 0 && selected != position) {
			selectionListener.onItemDeselected(this, selected, null, true);
		}
		selected = position;
		if (selectionListener != null && position >= 0) {
			selectionListener.onItemSelected(this, position, view, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so the list still scrolls and clicks on every event
		// that also feeds the gestures.
		gestures.handleTouch(ev);
		return super.onTouchEvent(ev);
	}

	public void setGestureListener(int gestureId, GestureListener listener) {
		gestures.addListener(gestureId, listener);
	}

	public void addKeyGesture(int gestureId, GestureListener listener) {
		keyGestures.put(gestureId, listener);
	}

	/** Acts as the touch gesture; false when no listener is set for it. */
	public boolean performGesture(int gestureId, MotionEvent event) {
		return gestures.perform(gestureId, event);
	}

	public boolean performKeyGesture(int gestureId, MotionEvent event) {
		GestureListener listener = keyGestures.get(gestureId);
		if (listener == null) {
			// Unlike touch gestures, these fire only when something calls this method, and false
			// means no listener was added for the id.
			return false;
		}
		listener.onGesture(event, new GestureEvent(gestureId));
		return true;
	}

	/** Redraws the rows with the current theme colours. */
	public void refreshBackground() {
		invalidateViews();
	}

	public void setOnSelectionStateListener(SelectionStateListener listener) {
		selectionListener = listener;
	}

	public interface SelectionStateListener {
		void onItemSelected(CommonListView parent, int position, View view, boolean fromUser);

		void onItemDeselected(CommonListView parent, int position, View view, boolean fromUser);
	}
}
