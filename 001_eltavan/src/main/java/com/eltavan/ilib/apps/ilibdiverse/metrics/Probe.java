package com.eltavan.ilib.apps.ilibdiverse.metrics;

/** A handler that watches a target; work is pending while the target holds changes it has not shown. */
public abstract class Probe extends Handler {
	public Target target;
}
