package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.path.PathElement;

/**
 * Knots of one ring face laid out as a regular polygon of bond length 1.5,
 * with a 2D transform that may be set now and applied later.
 */
public class Canvas implements PathElement {
	private Face source;
	private Vector knots;
	private Matrix3f pending;
	private boolean laidOut = false;

	public Canvas(Face source) {
		this.source = source;
	}

	/** Lays out the polygon and moves the atoms onto it. */
	public Canvas build() {
		layout();
		return relax();
	}

	public Face getSource() {
		return source;
	}

	/** One knot per atom of the face, in ring order. */
	public Vector getKnots() {
		if (knots == null) {
			knots = new Vector();
			for (Iterator i = source.iterator(); i.hasNext();) {
				knots.add(new Knot((Atom) i.next()));
			}
		}
		return knots;
	}

	public AtomList getAtoms() {
		return new AtomList(new Vector(source.getElements()));
	}

	public Vector2f getCenter() {
		Vector2f c = new Vector2f();
		for (Iterator i = getKnots().iterator(); i.hasNext();) {
			c.add(((Knot) i.next()).getPosition());
		}
		c.scale(1f / getKnots().size());
		return c;
	}

	/** Places the knots on a regular polygon round the origin. */
	public Canvas layout() {
		if (laidOut) return this;
		laidOut = true;
		int n = getKnots().size();
		float radius = GeometryUtils.circumradius(n, 1.5f).floatValue();
		for (int i = 0; i < n; i++) {
			((Knot) getKnots().elementAt(i)).setPosition(GeometryUtils.fromPolar(radius, (float) (2 * Math.PI * i / n)));
		}
		return this;
	}

	public Canvas prepare() {
		return layout();
	}

	public Canvas setTransform(Matrix3f m) {
		pending = m;
		return this;
	}

	/** Applies the transform set before, then moves the atoms onto the knots. */
	public Canvas applyTransform() {
		if (pending != null) {
			transform(pending);
			pending = null;
		}
		return relax();
	}

	/** Moves the knots by a homogeneous 2D transform. */
	public Canvas transform(Matrix3f m) {
		for (Iterator i = getKnots().iterator(); i.hasNext();) {
			Knot k = (Knot) i.next();
			Vector3f v = new Vector3f(k.getPosition().x, k.getPosition().y, 1f);
			m.transform(v);
			k.setPosition(new Vector2f(v.x, v.y));
		}
		return this;
	}

	/** Moves each atom to its knot. */
	public Canvas relax() {
		for (Iterator i = getKnots().iterator(); i.hasNext();) {
			((Knot) i.next()).apply();
			if (PathAbortException.abort != 0) break;
		}
		return this;
	}
}
