package com.eltavan.ilib.angle;

import javax.vecmath.Vector3f;

/**
 * Represents an ordered vector of slots to which points in 3D space are assigned.
 */
public class VectorSlots extends VectorList {
	public VectorSlots(int size) {
		super(size);
	}

	public void set(int index, Vector3f vec) {
		this.items.set(index, vec);
	}
}
