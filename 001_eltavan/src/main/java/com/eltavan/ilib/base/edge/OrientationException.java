/*
 * A checked exception that carries nothing but its message text.
 */
package com.eltavan.ilib.base.edge;

public class OrientationException extends Exception {
	public OrientationException(String message) {
		super(message);
	}
}
