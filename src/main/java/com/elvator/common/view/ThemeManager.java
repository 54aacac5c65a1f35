package com.elvator.common.view;

import android.graphics.Color;

import com.elvator.common.ListTouchFormActivity;

/** Default row colours of the list screens for the current ListTouchFormActivity.themeMode (1 dark, 2 light). */
public class ThemeManager {
	public static int textColor;
	public static int itemBackground;
	public static int selectedBackground;

	static {
		resetDefBackground();
	}

	public static void resetDefBackground() {
		boolean dark = ListTouchFormActivity.themeMode == 1;
		textColor = dark ? Color.WHITE : Color.BLACK;
		itemBackground = dark ? Color.BLACK : Color.WHITE;
		selectedBackground = dark ? Color.rgb(0, 90, 160) : Color.rgb(150, 200, 255);
	}
}
