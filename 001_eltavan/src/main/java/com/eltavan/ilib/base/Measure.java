package com.eltavan.ilib.base;

import com.eltavan.text.FloatRange;

public abstract class Measure {
	protected String name="";
	protected String description="";
	protected FloatRange start, end;
	public abstract float evaluate(float d);
	/**
	 * @return the start
	 */
	public FloatRange getStart() {
		return start;
	}
	/**
	 * @param start the start to set
	 */
	public void setStart(FloatRange start) {
		this.start = start;
	}
	/**
	 * @return the end
	 */
	public FloatRange getEnd() {
		return end;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(FloatRange end) {
		this.end = end;
	}
}
