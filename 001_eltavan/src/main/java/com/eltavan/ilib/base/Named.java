/*
 * Requires implementers to supply a String name through getName.
 */
package com.eltavan.ilib.base;

public interface Named {
	public String getName();
	}
