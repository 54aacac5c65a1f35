package com.elvator.common.gesture;

import android.content.Context;
import android.view.View;

/** The gesture detector of a screen area that drives another view (see ListGestureBinder). */
public class GestureHandler extends GestureDetector {
	public GestureHandler(Context context, View view) {
		super(context, view);
	}
}
