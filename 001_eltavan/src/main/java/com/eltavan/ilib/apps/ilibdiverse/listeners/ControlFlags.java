package com.eltavan.ilib.apps.ilibdiverse.listeners;

/** Holds the static state that the list editor and scroll listeners read. */
class ControlFlags {
	static int state = 0;
}
