package com.eltavan.ilib.apps.ilibdiverse.listeners;

/** Holds the static flag that the list panels read. */
class Flags {
	static int controlFlag = 0;
}
