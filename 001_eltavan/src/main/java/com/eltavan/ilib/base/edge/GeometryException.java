/*
 * Thrown by Edge when either end of the bond lacks coordinates.
 */
package com.eltavan.ilib.base.edge;

public class GeometryException extends Exception {
	public GeometryException(String message) {
		super(message);
	}
}
