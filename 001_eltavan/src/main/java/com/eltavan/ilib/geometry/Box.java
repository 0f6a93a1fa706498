package com.eltavan.ilib.geometry;

import java.io.Serializable;

import javax.vecmath.Vector3f;

/** An axis-aligned box between two corners. */
public class Box implements Serializable {
	protected Vector3f start;
	protected Vector3f end;

	public Box() {
		this(new Vector3f(), new Vector3f());
	}

	public Box(Vector3f start, Vector3f end) {
		this.start = start;
		this.end = end;
	}

	/** The extent of the box along each axis. */
	public Vector3f getSize() {
		Vector3f size = new Vector3f(end);
		size.sub(start);
		return size;
	}

	public Vector3f getCenter() {
		Vector3f center = new Vector3f(start);
		center.add(end);
		center.scale(0.5f);
		return center;
	}

	public float getDiagonal() {
		return getSize().length();
	}
}
