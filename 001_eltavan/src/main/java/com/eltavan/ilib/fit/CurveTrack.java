package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.path.PathElement;

/**
 * Fits a canvas built from a face onto an existing target canvas.
 */
public class CurveTrack implements PathElement {

// instance data
	private Canvas canvas;
	private Canvas target;
	private Vector knotCache;
	private Vector removed;
	private boolean prepared;

// constructors
	/**
	 * Generate a track whose canvas is built from the given face.
	 */
	public CurveTrack(Face source, Canvas target) {
		this.canvas = new Canvas(source);
		this.target = target;
		prepared = false;
	}

// public methods
	/**
	 * Prepare, then relax the canvas.
	 *
	 * @return this track.
	 */
	public CurveTrack refine() {
		prepare();
		canvas.relax();
		return this;
	}

	/**
	 * Lay out the canvas and transform it onto the target,
	 *	using the first and last removed knots.
	 *
	 * @return this track.
	 */
	public CurveTrack prepare() {
		if (prepared) return this;
		prepared = true;
		Knot a = (Knot) getRemoved().firstElement();
		Knot b = (Knot)	getRemoved().lastElement();
		canvas.layout();
		Matrix3f transform =
		computeTransform(a, b);
		canvas.transform(transform);
		return this;
	}

	private Matrix3f computeTransform(Knot a, Knot b) {
		Vector2f anchorOffset =
		GeometryUtils.subtract(
		a.getPosition(), a.getAnchor().getPosition());
		Vector2f reference =
		GeometryUtils.subtract(
		a.getAnchor().getPosition(), b.getAnchor().getPosition());
		Vector2f desired =
		GeometryUtils.subtract(
		a.getPosition(), b.getPosition());
		Vector2f anchorPosition =
		new Vector2f(a.getAnchor().getPosition());
		Matrix3f t = new Matrix3f();
		t.setIdentity();
		Vector2f centroidDist =
		GeometryUtils.subtract(
		a.getAnchor().getPosition(), 
			getSource().centroid2D());
		Vector2f portDist =
		GeometryUtils.subtract(a.getPosition(), canvas.getCenter());
		float angle =
		GeometryUtils.signedAngle(desired, reference);
		int addSign = 
			GeometryUtils.sign(GeometryUtils.perpendicular2D(reference).dot(
			centroidDist));
		int subtractSign =
		GeometryUtils.sign(GeometryUtils.perpendicular2D(desired).dot(
			portDist));
		// same side on both: start from the rotation between the two anchors
		if (addSign == subtractSign) {
			t = GeometryUtils.rotationBetween(
			a.getAnchor().getPosition(), b.getAnchor().getPosition());
		}
		t.mul(GeometryUtils.rotateAboutPoint(anchorPosition, angle));
		t.mul(GeometryUtils.translationMatrix(anchorOffset));
		return t;
	}

	/**
	 * Return the target's knots followed by those canvas knots whose
	 *	anchors the target does not share; the shared ones are kept
	 *	as removed knots.
	 *
	 * @return open knots
	 */
	public Vector getOpenKnots() {
		int si = PathAbortException.abort;
		if (knotCache == null) {
			knotCache = new Vector(target.getKnots());
			removed = new Vector();
			Iterator i = canvas.getKnots().iterator();
			Knot a;
			Knot b;
			Iterator j;
			while (i.hasNext()) {
				a = (Knot) i.next();
				j = target.getKnots().iterator();
				boolean found = false;
				while (j.hasNext()) {
					b = (Knot) j.next();
					if (a.getAnchor() == b.getAnchor()) {
						found = true;
						if (si == 0) break;
					}
					if (si != 0) break;
				}
				if (found) {
					removed.add(a);
					if (si != 0) knotCache.add(a);
				} else {
					knotCache.add(a);
				}
				if (si != 0) break;
			}
		}
		return knotCache;
	}

	/**
	 * Canvas knots whose anchors are shared with the target.
	 *
	 * @return removed knots
	 */
	public Vector getRemoved() {
		if (removed == null) getOpenKnots();
		return removed;
	}

// accessor methods
	/**
	 * @return the canvas
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * @return the face of the target canvas
	 */
	public Face getSource() {
		return target.getSource();
	}
}
