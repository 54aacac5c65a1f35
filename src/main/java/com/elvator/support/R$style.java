/*
 * Holds identifiers for two style resources; the numbers are keys for theme lookups, not the style
 * data itself.
 */
package com.elvator.support;

public final class R$style {
	public static final int AppBaseTheme = 2131623941;
	public static final int AppTheme = 2131623942;

	private R$style() {
	}
}
