/*
 * Holds one identifier constant for an array resource, and the private constructor keeps the class
 * from being instantiated.
 */
package com.elvator.support;

public final class R$array {
	public static final int num_symbols = 2130837504;

	private R$array() {
	}
}
