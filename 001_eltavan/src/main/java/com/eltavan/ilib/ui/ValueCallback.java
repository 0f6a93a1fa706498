package com.eltavan.ilib.ui;

/**
 * A callback that accepts a value.
 *
 */
public interface ValueCallback {	
	public void accept(Object value);
}
