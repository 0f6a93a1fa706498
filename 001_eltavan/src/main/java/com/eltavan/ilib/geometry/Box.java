package com.eltavan.ilib.geometry;

import com.eltavan.ilib.angle.Segment;

import javax.vecmath.Vector3f;

/** An axis-aligned box: the segment between two opposite corners. */
public class Box extends Segment {

	public Box() {
	}

	public Box(Vector3f start, Vector3f end) {
		super(start, end);
	}

	/** The extent of the box along each axis. */
	public Vector3f getSize() {
		return getDifference();
	}

	public Vector3f getCenter() {
		return getMidpoint();
	}

	public float getDiagonal() {
		return getLength();
	}
}
