package com.eltavan.ilib.apps.ilibdiverse.listeners;

/** The flag the listeners' loops read; it stays 0. */
class Flags {
	static int controlFlag = 0;
}
