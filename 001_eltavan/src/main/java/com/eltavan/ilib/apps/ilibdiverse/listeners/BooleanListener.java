package com.eltavan.ilib.apps.ilibdiverse.listeners;

/** Hears a boolean state of a panel: whether it changed or is enabled. */
public interface BooleanListener {
	void valueChanged(boolean value);
}
