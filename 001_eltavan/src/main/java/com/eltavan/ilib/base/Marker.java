/*
 * An interface with no members, so implementing it only tags a type.
 */
package com.eltavan.ilib.base;

public interface Marker {
	}
