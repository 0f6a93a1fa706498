package com.eltavan.ilib.apps.ilibdiverse.metrics;

/** Holds the static flag that the sampler reads. */
class MetricsFlags {
	static boolean stopRequested = false;
}
