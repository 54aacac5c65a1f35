/*
 * Maps a fixed set of "fa-" names to Font Awesome characters; otherwise it turns a four-character
 * hex code starting with f into its character. Any other identifier comes back unchanged, and null
 * gives an empty string.
 */
package com.elvator.support.text;

import java.util.HashMap;
import java.util.Map;

/** Font Awesome characters by identifier ("fa-book", or the hex code "f02d"); an unknown identifier stays as it is. */
public class FontAwesomeIcons {
	private static final Map<String, Character> icons = new HashMap<String, Character>();

	static {
		// Names and codes are paired by index, so both arrays must keep the same length and order.
		String[] names = { "search", "user", "star", "check", "times", "cog", "home", "book", "phone", "shopping-cart",
				"angle-left", "angle-right" };
		char[] codes = { '\uf002', '\uf007', '\uf005', '\uf00c', '\uf00d', '\uf013', '\uf015', '\uf02d', '\uf095',
				'\uf07a', '\uf104', '\uf105' };
		for (int i = 0; i < names.length; i++) {
			icons.put("fa-" + names[i], codes[i]);
		}
	}

	public static CharSequence getIcon(String identifier) {
		if (identifier == null) {
			return "";
		}
		Character c = icons.get(identifier);
		// Checked only after the map misses: "f02d" parses to the character 0xF02D, while
		// "fa-book" is already found in the map.
		if (c == null && identifier.matches("f[0-9a-fA-F]{3}")) {
			c = (char) Integer.parseInt(identifier, 16);
		}
		return c != null ? String.valueOf(c) : identifier;
	}
}
