package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.path.PathElement;

/**
 * Rotates a Canvas to fit its target edges over the known shared edge nodes.
 */
public class RotationAligner implements PathElement {


	private Canvas canvas;
	private Canvas target;
	
	private Vector freeEdges;
	private Vector sharedEdges;
	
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
		if(solved) return this;
		solved = true;
		
		Knot edge = (Knot)getSharedEdges().firstElement();
		canvas.prepare();
		Matrix3f matrix = computeMatrix(edge);
		canvas.setTransform(matrix);
		return this;
	}

	private Matrix3f computeMatrix(Knot edge) {

		Vector2f p1 = GeometryUtils.subtract( edge.getPosition(), edge.getAnchor().getPoint2d() );
		Vector2f targetEdge = GeometryUtils.subtract(edge.getAnchor().getPoint2d(), target.getCenter());
		Vector2f sourceEdge = GeometryUtils.subtract(edge.getPosition(), canvas.getCenter());
		sourceEdge.negate();
		float angle = GeometryUtils.signedAngle(sourceEdge, targetEdge);
		Matrix3f itr = GeometryUtils.rotateAboutPoint( edge.getAnchor().getPoint2d(), angle );
		itr.mul(GeometryUtils.translationMatrix(p1));
		return itr;
	}

	public Vector getFreeEdges() {
		
		if(freeEdges==null) {
			
			freeEdges = new Vector(target.getEdges()); // target edges plus the canvas edges not shared with them
			sharedEdges = new Vector();
			
			Iterator i = canvas.getEdges().iterator();
			Iterator j;
			while(i.hasNext()) {
				boolean found = false;
				Knot edge = (Knot) i.next();
				j = target.getEdges().iterator();
				while(j.hasNext()) {
					Knot targetEdge = (Knot) j.next();
					if( edge.getAnchor() == targetEdge.getAnchor() ) {
						found = true;
						break;
					}
				}
				if(found) {
					sharedEdges.add(edge);
				} else {
					freeEdges.add(edge);
				}
			}
		}
		return freeEdges;
	}

	public Vector getSharedEdges() {
		if(sharedEdges == null) {
			getFreeEdges();
		}
		return sharedEdges;
	}

	public Canvas getCanvas() {
		return canvas;
	}
}
