package com.eltavan.ilib.angle;

import java.util.Iterator;
import java.util.Vector;

abstract public class VectorList {
	Vector items;

	/**
	 * Initialize the vector of the given size with nulls
	 * 
	 * @param size
	 */
	public VectorList(int size) {
		this.items = new Vector(size);
		for (int i = 0; i < size; i++) {
			this.items.add(null);
			if (CoordinationGeometry.stopRequested)
				break;
		}
	}

	public Iterator iterator() {
		return this.items.iterator();
	}
}
