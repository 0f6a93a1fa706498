package com.eltavan.ilib.apps.ilibdiverse.model;

/**
 * The definition of a sampled variable: the bounds its values are clamped to
 * and the number of histogram bins they are counted in.
 */

public class Expr {

	private float min;
	private float max;
	private int binCount;

	public Expr(float min, float max, int binCount) {
		this.min = min;
		this.max = max;
		this.binCount = binCount;
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	public int getBinCount() {
		return binCount;
	}
}
