/*
 * Holds the identifier of a single XML resource, used as a lookup key.
 */
package com.elvator.support;

public final class R$xml {
	public static final int provider_paths = 2131755010;

	private R$xml() {
	}
}
