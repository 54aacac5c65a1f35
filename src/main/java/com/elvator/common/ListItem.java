/*
 * Base row model. Subclasses override the three text getters, and the spoken text is built from
 * whichever of them are non-empty.
 */
package com.elvator.common;

import android.content.Context;

/**
 * A row of the list screens: main text, two descriptions and the text spoken for it.
 */
public class ListItem {
	private boolean multiSelected;

	public ListItem() {
	}

	protected String getItem() {
		return null;
	}

	protected String getDescription() {
		return null;
	}

	protected String getDescription2() {
		return null;
	}

	protected String getSpeakString() {
		StringBuilder sb = new StringBuilder();
		// Joins the non-empty texts with commas. For example, item "A", description null and
		// description2 "C" give "A,C". With no text at all the result is "".
		for (String s : new String[] { getItem(), getDescription(), getDescription2() }) {
			if (s != null && s.length() > 0) {
				sb.append(sb.length() > 0 ? "," : "").append(s);
			}
		}
		return sb.toString();
	}

	public String getCommonSpeakString(Context context) {
		String text = getSpeakString();
		// Guards against subclasses whose getSpeakString returns null.
		return text != null ? text : "";
	}

	public boolean isMultiSelected() {
		return multiSelected;
	}

	public void setMultiSelected(boolean multiSelected) {
		this.multiSelected = multiSelected;
	}
}
