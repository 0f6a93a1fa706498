package com.eltavan.ilib.angle;

import com.eltavan.ilib.base.Atom;

import javax.vecmath.Vector3f;

/**
 * LinearCoordination implements a two-member coordination; it is a single axis with the two
 * coordination members diametrically opposed.
 */
public class LinearCoordination extends CoordinationGeometry {
	public LinearCoordination(Atom center) {
		super(center, 2);
		float x = 1f;
		this.positions[0] = new Vector3f(-x, 0, 0);
		this.positions[1] = new Vector3f(x, 0, 0);
		this.idealAngle = (float) Math.toRadians(180.0);
		build();
	}
}
