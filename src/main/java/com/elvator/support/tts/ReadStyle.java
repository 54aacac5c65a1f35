/*
 * Enumerates two read styles, each pairing an integer code with a display label and exposing both
 * through VoiceItem, plus a speak text that prefixes the label with its code.
 */
package com.elvator.support.tts;

import android.annotation.SuppressLint;

public enum ReadStyle implements VoiceItem {
	AUTO(1, "平铺直叙"), ALPHA(0, "一字一顿");
	private final int value;

	private final String label;

	private ReadStyle(int value, String label) {
		this.value = value;
		this.label = label;
	}

	@Override
	public int getCode() {
		return value;
	}

	@Override
	public String getName() {
		return label;
	}

	/**
	 * Scans the constants in order and returns the first with a matching code; an unknown code
	 * such as 2 yields null, which callers replace with a default.
	 */
	public static ReadStyle fromValue(int code) {
		for (ReadStyle style : values()) {
			if (style.getCode() == code) {
				return style;
			}
		}
		return null;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public String getSpeakText() {
		// AUTO yields "[f1]" followed by its label.
		return String.format("[f%d]%s", getCode(), getName());
	}

}
