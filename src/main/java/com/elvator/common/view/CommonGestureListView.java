package com.elvator.common.view;

import android.content.Context;

/** The list view of CommonListActivity, whose selection also follows gestures on other views (ListGestureBinder). */
public class CommonGestureListView extends CommonListView {
	public CommonGestureListView(Context context) {
		super(context);
	}

	public void setSelectedPosition(int position) {
		setSelection(position);
	}
}
