/*
 * Thrown by Edge with the atom it cannot place; carries only a message.
 */
package com.eltavan.ilib.base.edge;

public class EdgeException extends Exception {
	public EdgeException(String message) {
		super(message);
	}
}
