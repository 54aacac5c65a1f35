package com.elvator.dmshop.entity;

import java.util.List;

import lombok.Data;

/**
 * One key/value entry that a response carries beside its data.
 */
@Data
public class Dictionaries {

	/** Key of the JD small categories (a JSON array string) in the commodity list answer. */
	public static final String CATEGORY_LIST = "categoryList";

	private String key;
	private Object value;

	/** The value under CATEGORY_LIST, or null. */
	public static Object finValueByKey(List<Dictionaries> dictionaries) {
		if (dictionaries != null) {
			for (Dictionaries d : dictionaries) {
				if (CATEGORY_LIST.equals(d.getKey())) {
					return d.getValue();
				}
			}
		}
		return null;
	}
}
