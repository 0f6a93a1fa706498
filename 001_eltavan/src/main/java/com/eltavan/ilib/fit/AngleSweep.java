package com.eltavan.ilib.fit;

import java.util.Iterator;

/**
 * Trial angles inside [min, max], one step apart, going outward from the
 * current angle on alternate sides.
 */
public class AngleSweep implements Iterator {
	private float min, max, current, step;
	private int k = 1;
	private boolean up = true;
	private Float next;

	public AngleSweep(float min, float max, float current, float step) {
		this.min = min;
		this.max = max;
		this.current = current;
		this.step = step;
		advance();
	}

	private void advance() {
		next = null;
		while (next == null && (current + k * step <= max || current - k * step >= min)) {
			float a = up ? current + k * step : current - k * step;
			if (!up) {
				k++;
			}
			up = !up;
			if (a >= min && a <= max) {
				next = Float.valueOf(a);
			}
		}
	}

	public boolean hasNext() {
		return next != null;
	}

	public Object next() {
		Float a = next;
		advance();
		return a;
	}
}
