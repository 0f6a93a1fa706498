package com.eltavan.ilib.ui;

/**
 * A callback that is notified of a change and given the object that caused it.
 *
 */

public interface ChangeCallback {

	public void handle(Object causer);
}
