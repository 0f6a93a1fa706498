/*
 * Computes and applies a rotation that carries a Canvas built from a Face onto a target Canvas.
 * Knots of both canvases are split lazily into shared and free lists by comparing their anchors.
 * solve takes the first shared knot, builds a matrix from it and stores it on the canvas, and
 * align also applies that stored transform. The matrix is computed at most once per instance, so
 * later changes to either canvas are not picked up.
 */
package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.path.PathElement;

/**
 * Rotates a Canvas to fit its knots over the known shared knots of the target.
 */
public class RotationAligner implements PathElement {


	private Canvas canvas;
	private Canvas target;
	
	private Vector freeKnots;
	private Vector sharedKnots;
	
	/** Whether the transform matrix for this alignment has been calculated. */
	private boolean solved;

	
	public RotationAligner(Face face, Canvas targetCanvas) {
		this.canvas = new Canvas(face);
		this.target = targetCanvas;
		this.solved = false;
	}

	public RotationAligner align() {
		solve();
		canvas.applyTransform();	
		return this;
	}

	public RotationAligner solve() {
		// Later calls return at once, so calling align after solve does not prepare the canvas a
		// second time.
		if(solved) return this;
		solved = true;
		
		// Vector.firstElement throws NoSuchElementException when no canvas knot shares an anchor
		// with the target.
		Knot knot = (Knot)getSharedKnots().firstElement();
		canvas.prepare();
		Matrix3f matrix = computeMatrix(knot);
		canvas.setTransform(matrix);
		return this;
	}

	private Matrix3f computeMatrix(Knot knot) {

		Vector2f p1 = GeometryUtils.subtract( knot.getPosition(), knot.getAnchor().getPoint2d() );
		Vector2f targetEdge = GeometryUtils.subtract(knot.getAnchor().getPoint2d(), target.getCenter());
		Vector2f sourceEdge = GeometryUtils.subtract(knot.getPosition(), canvas.getCenter());
		sourceEdge.negate();
		float angle = GeometryUtils.signedAngle(sourceEdge, targetEdge);
		Matrix3f m = GeometryUtils.rotateAboutPoint( knot.getAnchor().getPoint2d(), angle );
		// m becomes m times the translation, so a point is first shifted by p1 and then rotated
		// about the anchor.
		m.mul(GeometryUtils.translationMatrix(p1));
		return m;
	}

	public Vector getFreeKnots() {
		
		if(freeKnots==null) {
			
			freeKnots = new Vector(target.getKnots()); // target knots plus the canvas knots not shared with them
			sharedKnots = new Vector();
			
			Iterator i = canvas.getKnots().iterator();
			Iterator j;
			while(i.hasNext()) {
				boolean found = false;
				Knot knot = (Knot) i.next();
				j = target.getKnots().iterator();
				while(j.hasNext()) {
					Knot targetKnot = (Knot) j.next();
					// Matching is by reference to the same anchor object, not by position.
					if( knot.getAnchor() == targetKnot.getAnchor() ) {
						found = true;
						break;
					}
				}
				if(found) {
					sharedKnots.add(knot);
				} else {
					freeKnots.add(knot);
				}
			}
		}
		return freeKnots;
	}

	public Vector getSharedKnots() {
		if(sharedKnots == null) {
			getFreeKnots();
		}
		return sharedKnots;
	}

	public Canvas getCanvas() {
		return canvas;
	}
}
