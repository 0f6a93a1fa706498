package com.eltavan.ilib.apps.ilibdiverse.metrics;

/** A step of a run over groups of molecules. */
public class Handler {
	public static boolean stopped = false;
}
