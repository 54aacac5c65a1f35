/*
 * Base class for list screens. After the parent onCreate runs, it calls AppInitializer.init and
 * attaches listeners to listView. Subclasses override only the protected hooks they need; by
 * default every hook does nothing.
 */
package com.elvator.settings.appsmanager;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.elvator.common.AppInitializer;
import com.elvator.common.ListTouchFormActivity;
import com.elvator.common.gesture.listener.GestureListener;
import com.elvator.common.gesture.event.GestureEvent;
import com.elvator.common.view.CommonListView;

/**
 * Base list activity that forwards gestures 4 and 3 and selection changes
 * to hooks that subclasses may override.
 */
public abstract class ADMListActivity extends ListTouchFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// listView is used right after this call, so it must be ready once the parent onCreate
		// returns.
		super.onCreate(savedInstanceState);
		AppInitializer.init();

		listView.setGestureListener(4, new GestureListener() {
			@Override
			public void onGesture(MotionEvent event, GestureEvent gesture) {
				onGesture4();
			}
		});

		listView.setGestureListener(3, new GestureListener() {
			@Override
			public void onGesture(MotionEvent event, GestureEvent gesture) {
				onGesture3();
			}
		});
		
		listView.setOnSelectionStateListener(new CommonListView.SelectionStateListener() {
			
			// Selection itself is ignored; onSelectionChanged runs only when an item is
			// deselected.
			@Override
			public void onItemSelected(CommonListView parent, int position, View view, boolean fromUser) {
				
			}
			
			@Override
			public void onItemDeselected(CommonListView parent, int position, View view, boolean fromUser) {
				onSelectionChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onSelectionChanged() {
		
	}

	protected void onGesture4() {
		
	}
	
	protected void onGesture3() {
		
	}
}
