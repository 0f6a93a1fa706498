/*
 * Builds four unit slot directions for a tetrahedron, one along +y and three at y = -1/3, then
 * sets the ideal angle to 109.5 degrees and aligns them through build.
 */
package com.eltavan.ilib.angle;

import com.eltavan.ilib.base.Atom;

import javax.vecmath.Vector3f;

public class TetrahedralCoordination extends CoordinationGeometry {
	public TetrahedralCoordination(Atom center) {
		super(center, 4);
		float sqrt8 = (float) Math.sqrt(8);
		float sqrt6 = (float) Math.sqrt(6);
		// a is about 0.471 and c about 0.816, so slot 0 is (-0.943, -0.333, 0) and every slot has
		// length 1; each lower slot's dot product with slot 3 is -1/3.
		float a = sqrt8 / 6;
		float b = 1f / 3f;
		float c = sqrt6 / 3f;

		this.positions[0] = new Vector3f(-2 * a, -b, 0);
		this.positions[1] = new Vector3f(a, -b, -c);
		this.positions[2] = new Vector3f(a, -b, c);
		this.positions[3] = new Vector3f(0f, 1f, 0f);
		this.idealAngle = (float) Math.toRadians(109.5);
		
		build();
	}
}
