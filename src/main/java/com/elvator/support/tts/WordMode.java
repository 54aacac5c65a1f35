/*
 * Enumerates three word-reading modes, each pairing an integer code with a display label for
 * VoiceItem consumers, and builds a speak text that wraps the code and label in a fixed format.
 */
package com.elvator.support.tts;

import android.annotation.SuppressLint;

public enum WordMode implements VoiceItem {
	AUTO(0, "自动判断"), ALPHA(1, "字母发音方式"), WORD(2, "单词发音方式");

	private final int value;

	private final String label;

	private WordMode(int value, String label) {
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
	 * Linear lookup by code; an unmatched code such as 3 returns null, and callers supply
	 * WordMode.AUTO instead.
	 */
	public static WordMode fromValue(int code) {
		for (WordMode effect : values()) {
			if (effect.getCode() == code) {
				return effect;
			}
		}
		return null;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public String getSpeakText() {
		// ALPHA yields "[h1]" followed by its label and ",hello".
		return String.format("[h%d]%s,hello", getCode(), getName());
	}

}
