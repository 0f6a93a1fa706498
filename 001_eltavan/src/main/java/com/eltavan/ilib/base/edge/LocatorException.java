/*
 * Thrown by RingSetBuilder.locate when the atom hasn't exactly four neighbours.
 */
package com.eltavan.ilib.base.edge;

public class LocatorException extends Exception {
	public LocatorException(String message) {
		super(message);
	}
}
