/*
 * Holds the one identifier for a raw resource, which is a lookup key rather than the resource's
 * data.
 */
package com.elvator.support;

public final class R$raw {
	public static final int gestures = 2131492865;

	private R$raw() {
	}
}
