/*
 * Holds a straight segment between two points and works out its difference vector, midpoint and
 * length lazily on first request, caching each. Every value is computed once from start and end
 * and then reused, and the midpoint builds on the cached difference. toString puts two static
 * strings, decoded once when the class loads, around the endpoints.
 */
package com.eltavan.ilib.angle;

import com.eltavan.ilib.path.PathElement;

import javax.vecmath.Vector3f;

/**
 * Segment represents the line connecting two points.
 */
public class Segment implements PathElement {
	protected Vector3f start;
	protected Vector3f end;
	private Vector3f difference = null;
	private Vector3f midpoint = null;
	/**
	 * -1 marks the length as not yet computed; from (0,0,0) to (2,4,0) it becomes the square root
	 * of 20, about 4.47.
	 */
	private float length = -1;

	public Segment() {
	}

	public Segment(Vector3f start, Vector3f end) {
		this.start = start;
		this.end = end;
	}

	private Vector3f computeDifference() {
		this.difference = new Vector3f(this.end);
		this.difference.sub(this.start);
		return this.difference;
	}

	public Vector3f getDifference() {
		if (this.difference == null)
			computeDifference();
		return this.difference;
	}

	private Vector3f computeMidpoint() {
		this.midpoint = new Vector3f(this.start);
		// Scales a copy so the cached difference is left intact; the example above gives a
		// midpoint of (1,2,0).
		Vector3f diff = new Vector3f(getDifference());
		diff.scale(0.5f);
		this.midpoint.add(diff);
		return this.midpoint;
	}

	public Vector3f getMidpoint() {
		if (this.midpoint == null)
			computeMidpoint();
		return this.midpoint;
	}

	private Segment computeLength() {
		this.length = getDifference().length();
		return this;
	}

	public float getLength() {
		if (this.length == -1) {
			computeLength();
		}
		return this.length;
	}

	public String toString() {
		return strings[0] +this.start +strings[1]+
			this.end;
	}


	private static String[] strings;
	static {
		String[] String = { 
			decode(""), decode("")
		};strings = String;
	}

	// Strings are stored XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		int[] key = { 125, 41, 47, 21, 37 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % 5];
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
