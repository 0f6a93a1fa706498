/*
 * Static helpers for geometry and graph chores: vector and matrix math on javax.vecmath types and
 * Atom coordinates, 2D homogeneous transforms, angle quantization, and small collection
 * operations. The class holds no state except the public EPSILON tolerance, though several helpers
 * change the atoms, bonds or collections passed to them. Most loops poll the global Graph.stopFlag
 * and stop early when it is nonzero, returning whatever partial result they have built. The 2D
 * matrices act on column vectors (x, y, 1), so in a product A·B, B applies first.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.path.PathElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

public class GeometryUtils implements PathElement {
	
	/**
	 * Public and mutable, shared by isSameDirection (compared with a squared length),
	 * isNotParallel (compared with radians) and perpendicular; the five-argument isCoplanar
	 * ignores it because its parameter of the same name shadows it.
	 */
	public static float EPSILON = 0.001f;
	
	public static Vector3f centroid(java.util.Vector atoms) {
		
		if (atoms == null)
			return null;
			
		if (atoms.size() == 0)
			return null;
		
		// Positions are summed relative to the first atom, so the result is offset minus
		// mean(offset - p), which equals mean(p); e.g. included atoms at x=0 and x=2 give shifts 0
		// and -2, total -1 after scaling, result 0 - (-1) = 1.
		Vector3f offset = new Vector3f(((Atom)atoms.elementAt(0)).getPoint3d());
		Vector3f total = new Vector3f();
		
		int size = 0;
		
		for (Iterator target = atoms.iterator(); target.hasNext(); ) {
			
			Atom atom = (Atom)target.next();
			
			if (atom.isIncluded()) {
				Vector3f shift = new Vector3f(offset); shift.sub(atom.getPoint3d());
				total.add(shift);
				size++;
				}
			// An early stop leaves the average covering only the atoms seen so far.
			if (Graph.stopFlag != 0) break;
			}
		
		// With no included atom, size stays 0 and 1/0f is infinity, so the components come out
		// non-finite.
		total.scale(1/(float)size);
		offset.sub(total);
		
		return offset;				
		}
	
	/**
	 * Resets every atom's score to 0, then for each labelled atom subtracts (int)(3 * (own pi
	 * count - neighbour pi count)) per labelled neighbour; e.g. counts 2 and 1 give factor 1 and
	 * score -3, and the cast truncates toward zero.
	 */
	public static void relaxLengths(Molecule mol) {
		
		for (int i=0; i<mol.getAtoms().size(); i++) {
			Atom atom = (Atom)mol.getAtoms().elementAt(i);
			atom.setScore(0);
			if (!atom.getLabel().equals(""))
				for (int j=0; j<atom.bonds.size(); j++) {
					Bond b = (Bond)atom.bonds.elementAt(j);
					if (!b.getAtom().getLabel().equals("")) {		
				        double factor = atom.getPiElectronCount()-b.getAtom().getPiElectronCount();
						atom.setScore(atom.getScore() - (int) (3*factor));
						}
					if (Graph.stopFlag != 0) break;
					}
			// The inner break leaves only the bond loop, so this second check is what ends the
			// atom loop.
			if (Graph.stopFlag != 0) break;
			}
		}
	
	/**
	 * Adds half of each axis difference to a1, giving the point halfway between the two atoms.
	 */
	public static Vector3f midpoint(Atom a1, Atom a2) {
		float x = a1.getX() + (a2.getX() - a1.getX())/2.0f;
		float y = a1.getY() + (a2.getY() - a1.getY())/2.0f;
		float z = a1.getZ() + (a2.getZ() - a1.getZ())/2.0f;
		
		return new Vector3f(x,y,z);	
		}
	
	public static boolean isBlank(String s) {
		return (s==null) || (s.trim().equals(""));
		}


	/**
	 * Uses a fixed tolerance of 1.65, compared directly with the value from volume().
	 */
	public static boolean isCoplanar(Atom a1, Atom a2, Atom a3, Atom a4) {
		return isCoplanar(a1,a2,a3,a4, 1.65f);
		}
		
	/**
	 * The absolute determinant is six times the tetrahedron's volume, so the four points count as
	 * coplanar when it is at or below the tolerance.
	 */
	public static boolean isCoplanar(Atom a1, Atom a2, Atom a3, Atom a4, float EPSILON) {
		double det = volume(a1, a2, a3, a4);
		return (det <= EPSILON);
		}
		
	// absolute determinant of the edge vectors from a2 to a1, a3 and a4
	public static double volume(Atom a1, Atom a2, Atom a3, Atom a4) {
		// Each row is one edge vector; e.g. a2 at the origin with a1=(1,0,0), a3=(0,1,0),
		// a4=(0,0,1) gives 1, while a4=(1,1,0) gives 0.
		double[] matrix = new double[9];
		matrix[0] = a1.getX() - a2.getX();
		matrix[1] = a1.getY() - a2.getY();
		matrix[2] = a1.getZ() - a2.getZ();
		
		matrix[3] = a3.getX() - a2.getX();
		matrix[4] = a3.getY() - a2.getY();
		matrix[5] = a3.getZ() - a2.getZ();
		
		matrix[6] = a4.getX() - a2.getX();
		matrix[7] = a4.getY() - a2.getY();
		matrix[8] = a4.getZ() - a2.getZ();
		
		Matrix3d m = new Matrix3d(matrix);
		
		double det = m.determinant();
		return Math.abs(det);
		}
	
	// note that the atom must be adjacent for this to take effect
 	public static Bond findEdgeTo(Atom from, Atom to) {
 		// Returns the first bond in from's list whose getAtom() is the same object as to, or null
 		// when there is none.
 		Iterator i = from.bonds.iterator();
 		for ( ; i.hasNext(); ) {
 			Bond e = (Bond)i.next();
 			if (e.getAtom() == to)
 				return e;
 			}
 		return null;
 		}
	

	/**
	 * Unsigned angle in radians, in [0, pi].
	 */
	public static float angleBetween(Vector3f v1, Vector3f v2) {	
		return v1.angle(v2);
		}
			
	/**
	 * Leaves target unchanged and returns a new rotated vector; angle is in radians.
	 */
	public static Vector3f rotate(Vector3f target, Vector3f axis, float angle) {
		
		Matrix3f trans = axisAngleMatrix(angle, axis);
		
		return transform(target, trans);
		
		}
		
	/**
	 * Computes mat × v for a column vector: newPos[i] is the sum over j of element(i,j) times
	 * vec[j].
	 */
	public static Vector3f transform(Vector3f v1, Matrix3f mat) {
		float [] vec = new float[3];
		v1.get(vec);
		float[] newPos = new float[3];
		
		for (int i=0; i<3; i++) {
			newPos[i] = 0;
			for (int j=0; j<3; j++) 
				newPos[i] += vec[j]*mat.getElement(i,j);
			}
		
		return new Vector3f(newPos);
				  
		}
	
	/**
	 * Forms a unit quaternion with w = cos(angle/2) and (x,y,z) = unit axis · sin(angle/2), then
	 * expands it into a rotation matrix; the axis must be nonzero because it is normalized.
	 */
	public static Matrix3f axisAngleMatrix(float angle, Vector3f axis) {
		// Assuming the angle is in radians.
		float c = (float)Math.cos(angle/2);
		Vector3f sv = new Vector3f(axis);
		sv.normalize();
		sv.scale((float)Math.sin(angle/2));
		float x = sv.x;
		float y = sv.y;
		float z = sv.z;
	   
		// E.g. axis z and angle pi/2 give z = c = sqrt(1/2), so element(0,1) = -1, element(1,0) =
		// 1 and the x and y diagonals are 0, turning x onto y.
		return new Matrix3f( 1 - (2*y*y) - (2*z*z), (2*x*y) - (2*c*z), (2*x*z) + (2*c*y),
			   (2*x*y) + (2*c*z), 1 - (2*x*x) - (2*z*z), (2*y*z) - (2*c*x),
		   (2*x*z) - (2*c*y), (2*y*z) + (2*c*x), 1 - (2*x*x) - (2*y*y) );
		}  


	/**
	 * Rotates counterclockwise by angle radians.
	 */
	public static Vector2f rotate2D(Vector2f v, float angle) {
		float s = (float)Math.sin(angle);
		float c = (float)Math.cos(angle);
	
		return new Vector2f(
			c*v.x - s*v.y,
			s*v.x + c*v.y
			);
		}
	
	public static Matrix3f flipYMatrix() {
		return new Matrix3f( 
				1,0,0,
				0,-1,0,
				0,0,1
			);
		}
	
	/**
	 * The offset sits in the third column, so (x, y, 1) maps to (x + dx, y + dy, 1).
	 */
	public static Matrix3f translationMatrix(Vector2f vector2f) {
		return new Matrix3f( 
				1,0,vector2f.x,
				0,1,vector2f.y,
				0,0,1
			);
		}
	
	public static Matrix3f rotationMatrix2D(float angle) {
		float s = (float)Math.sin(angle);
		float c = (float)Math.cos(angle);
	
		return new Matrix3f( 
			c, -s, 0,
			s, c, 0,
			0,0,1
			);
		}
	
	/**
	 * Builds T(p)·R·T(-p): a point is moved so p sits at the origin, rotated, then moved back; the
	 * order of the two mul calls sets this.
	 */
	public static Matrix3f rotateAboutPoint(Vector2f point, float theta) {
		Vector2f center = new Vector2f(point);
		Matrix3f trans1 = GeometryUtils.translationMatrix(center);
		center.negate();
		Matrix3f trans2 = GeometryUtils.translationMatrix(center);
		Matrix3f rotation = GeometryUtils.rotationMatrix2D(theta);
	
		trans1.mul(rotation);
		trans1.mul(trans2);
	
		return trans1;
	
		}

	/**
	 * The composite T(v1)·R(-theta)·F·R(theta)·T(-v1) moves v1 to the origin, turns the v1-to-v2
	 * direction onto the x axis, flips y, and undoes both steps, mirroring points across the line
	 * through v1 and v2.
	 */
	public static Matrix3f rotationBetween(Vector2f v1, Vector2f v2) {
		Vector2f translation = new Vector2f(v1);
		Matrix3f trans1 = GeometryUtils.translationMatrix(translation);
		translation.negate();
		Matrix3f trans2 = GeometryUtils.translationMatrix(translation);
	
		// subtract(v1, v2) is v2 - v1, and signedAngle to the x axis gives the turn that aligns it
		// with the x axis.
		Vector2f rotationVector = GeometryUtils.subtract(v1, v2);
		float theta = (float)GeometryUtils.signedAngle(rotationVector, new Vector2f(1,0));
	
		Matrix3f rotation = GeometryUtils.rotationMatrix2D(-theta);
		Matrix3f inverseRotation = GeometryUtils.rotationMatrix2D(theta);
	
		trans1.mul(rotation);
		trans1.mul(GeometryUtils.flipYMatrix());
		trans1.mul(inverseRotation);
		trans1.mul(trans2);
	
		return trans1;
	
		}
	
	/**
	 * Finds the angle about align that brings rotating nearest to onto: a coarse pass tries 0 to
	 * 358 degrees in 2-degree steps, then a fine pass scans ±2 degrees around the best in
	 * 0.01-degree steps; the result is in radians.
	 */
	public static float findRotationAngle(Vector3f align, Vector3f onto, Vector3f rotating) {
		Vector3f temp = new Vector3f();
		temp.sub(onto, new Vector3f(rotating));
		float best = temp.length();
		float angle = 0;
		// best starts at the unrotated distance, so an angle is taken only if it beats no
		// rotation.
		for (int i=0; i<180; i++) {
			temp.sub(onto, GeometryUtils.rotate(rotating, align, i*2f*(float)Math.PI/180f));
			if (temp.length() < best) {
				best = temp.length();
				angle = 2*i;
				}
			}
			
		// angle is still in degrees here; e.g. a coarse best at i=45 is 90, and the fine pass
		// tries about 88 to 92.
		float increment = 0.01f;
		float coarse = angle;
			
		for (float i = -2f; i<2f; i += increment) {
			temp.sub(onto, GeometryUtils.rotate(rotating, align, (coarse + i)*(float)Math.PI/180f));
			if (temp.length() < best) {
				best = temp.length();
				angle = coarse + i;
				}
			}
			
		return angle * (float) (Math.PI/180);
		}
	
	/**
	 * Calls reset on every item of every graph returned by tree.toTreeList().
	 */
	public static void resetAll(Graph tree) {
		
		ChangeTrackingVector levels = tree.toTreeList();
		
		for (int i=0; i<levels.size(); i++) {
			int max = ((Graph)levels.elementAt(i)).items.size();
			for (int j=0; j<max; j++) {
				((GraphItem)((Graph)levels.elementAt(i)).items.elementAt(j)).reset();
				if (Graph.stopFlag != 0) break;
				}
			// The inner break leaves only the item loop; this return ends the whole walk.
			if (Graph.stopFlag != 0) return;
			}
		}
		
	
	/**
	 * Compares unit vectors: |u1 - u2|² = 2 - 2cos(a), so with EPSILON 0.001 the angle must be
	 * under about 0.032 radians.
	 */
	public static boolean isSameDirection(Vector3f v1, Vector3f v2) {
		boolean result = false;
		Vector3f u1 = new Vector3f(v1);
		u1.normalize();
		Vector3f u2 = new Vector3f(v2);
		u2.normalize();
		u1.sub(u2);
		if (u1.lengthSquared() < EPSILON)
			result = true;
		
		return result;
		}
	
	/**
	 * Returns false when the angle between the vectors is within EPSILON radians of 0 or of pi, so
	 * opposite vectors count as parallel too.
	 */
	public static boolean isNotParallel(Vector3f v1, Vector3f v2) {
		boolean result = true;
		
		Vector3f u1 = new Vector3f(v1);
		Vector3f u2 = new Vector3f(v2);
		u1.normalize();
		u2.normalize();
		
		float dot = u1.dot(u2);
		// Rounding can push the dot of two unit vectors just past ±1, where acos would give NaN.
		if (dot>1f) dot = 1f;
		if (dot<-1f) dot = -1f;
		
		float angle = (float) Math.acos(dot);
		angle = Math.abs(angle);
		
		if (angle < EPSILON) {
			result = false;
			}
		else if (Math.abs(angle - Math.PI) < EPSILON) {
			result = false;
			}
		
		return result;
		
		}
	
	/**
	 * Returns a vector perpendicular to v, not normalized, by removing from a chosen axis its
	 * projection onto v; e.g. v=(0,0,1) gives (1,0,0).
	 */
	public static Vector3f perpendicular(Vector3f v) {
		Vector3f v1 = new Vector3f(v);
		Vector3f v2 = new Vector3f();
		Vector3f temp1 = new Vector3f(1,0,0);
		Vector3f temp2 = new Vector3f(1,0,0);
		
		v1.normalize();
		temp1.sub(v1);
		temp2.add(v1);
		
		// temp1 is small when v points along +x and temp2 when it points along -x; then the x axis
		// has no perpendicular part, so the y axis is used.
		if ((temp1.lengthSquared() < EPSILON) || (temp2.lengthSquared() < EPSILON))
			v2.set(0,1,0);
		else
			v2.set(1,0,0);
		
		// Adding v1 does not change the result, since the projection step removes it again: (e +
		// v1) - (e·v1 + 1)v1 = e - (e·v1)v1.
		v2.add(v1);
		v1.scale(v2.dot(v1)/v1.lengthSquared());
		v1.negate();
		v1.add(v2);
		
		return v1;
		
		}
		
	/**
	 * Euclidean distance between the two points.
	 */
	public static float distance(Vector3f v1, Vector3f v2) {
		Vector3f temp = new Vector3f(v1);
		temp.sub(v2);
		return temp.length();
		}
	
	
	/**
	 * Returns the counterclockwise angle from v1 to v2 in [0, 2pi), using the sign of v2's dot
	 * with v1 turned 90 degrees counterclockwise.
	 */
	public static float signedAngle(Vector2f v1, Vector2f v2) {
		Vector2f normal = new Vector2f(-v1.y, v1.x);
	
		float result = normal.dot(v2);
		// A zero dot means v2 lies on v1's line, so the answer is exactly 0 or pi.
		if (result == 0) {
			if (GeometryUtils.isSameDirection(new Vector3f(v2.x, v2.y, 0f),
					new Vector3f(v1.x, v1.y, 0f))) {
				return 0;
				}
			else return (float)Math.PI;
			}
	
		float angle = v1.angle(v2);
		
		// A clockwise v2 gets the reflex angle; e.g. v1=(1,0), v2=(0,-1) gives dot -1 and pi/2,
		// which becomes 3pi/2.
		if (result < 0f)
			angle = (float) ((Math.PI*2) - angle);
		
		return angle;
		}
	
	public static Vector2f fromPolar(float rho, float theta) {
		return new Vector2f(rho*(float)Math.cos(theta), rho*(float)Math.sin(theta));
		}
	
	/**
	 * Elements in exactly one collection; the HashSet collapses duplicates and matches by equals
	 * and hashCode.
	 */
	public static Set symmetricDifference(Collection c1, Collection c2) {
		Set result = new HashSet();
		result.addAll(c2);
		result.removeAll(c1);
		
		for (Iterator i = c1.iterator(); i.hasNext(); ) {
			Object item = i.next();
			if (!c2.contains(item))
				result.add(item);
			if (Graph.stopFlag != 0) break;
			}
		
		return result;
		}
	
	/**
	 * Each element must be an AtomBond or the cast throws.
	 */
	public static void setAllOrders(Collection items, int order) {
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			((AtomBond)i.next()).setOrder(order);
			if (Graph.stopFlag != 0) break;
			}
			
		}
	
	/**
	 * Floods depth-first from startAtom through neighbours that are in items, then removes every
	 * unreached element from items in place, copies them into rejects when it is not null, and
	 * returns them.
	 */
	public static Vector extractComponent(Collection items, Atom startAtom, Collection rejects) {		
		
		// returns the rejects...
		Vector visited = new Vector();
		Stack toVisit = new Stack();
		visited.add(startAtom);
		toVisit.add(startAtom);
		
		boolean changed;
		do {
			changed = false;
			while (toVisit.size()!=0) {
				Atom visiting = (Atom)toVisit.pop();
				for (int i=0; i<visiting.getNeighborCount(); i++) {
					Atom visit = visiting.getNeighbor(i);
					if ((!visited.contains(visit)) // not visited
						&& (!toVisit.contains(visit)) // not to visit
						&& (items.contains(visit))) { // candidate atom
						visited.add(visit);
						toVisit.push(visit);
						changed = true;
						}
					if (Graph.stopFlag != 0) break;
					}
				if (Graph.stopFlag != 0) break;
				} // end while
			} while (changed);
			

		// Vector.removeAll drops every equal occurrence, so duplicates of a reached atom are all
		// kept in items.
		Vector filtered = new Vector();
		filtered.addAll(items);
		filtered.removeAll(visited);
		items.removeAll(filtered);
		if (rejects != null)
			rejects.addAll(filtered);
		
		return filtered;

		}
	
	/**
	 * Each element must be an Atom.
	 */
	public static void markAll(Collection items) {
		for (Iterator i=items.iterator(); i.hasNext(); ) {
			Atom a = (Atom)i.next();
			a.setMarked(true);
			if (Graph.stopFlag != 0) break;
			}
		}
	
	
	/**
	 * Argument order matters: the result is v2 - v1; e.g. subtract((1,1), (4,5)) is (3,4).
	 */
	public static Vector2f subtract(Vector2f v1, Vector2f v2) {
		Vector2f v3 = new Vector2f(v2);
		v3.sub(v1);
		return v3;
		}
	
	/**
	 * Turns v 90 degrees counterclockwise.
	 */
	public static Vector2f perpendicular2D(Vector2f v) {
		return new Vector2f(-v.y, v.x);
		}
	
	// returns the angle bisecting the largest gap between the directions of the given vectors,
	// in radians over [0,2pi]
	public static float bisectLargestGap(Vector vectors) {	
		// With no vectors there is no gap, so 0 is returned.
		if ((vectors==null) || (vectors.size()==0))
			return 0;
		
		Vector2f xAxis = new Vector2f(1,0);
		
		// Each entry is the counterclockwise angle from the x axis, in [0, 2pi).
		float[] signedAngles = new float[vectors.size()];
		int i = 0;
		for (Iterator i2 = vectors.iterator(); i2.hasNext(); ) {
			signedAngles[i++] = (float)signedAngle(xAxis, (Vector2f)i2.next());
			if (Graph.stopFlag != 0) break;
			}
		
		Arrays.sort(signedAngles);
		
		float largestGap = 0;
		int startIndex = 0;
		// A single direction is answered with its opposite; e.g. pi/2 becomes 3pi/2, and the gap
		// loop is skipped.
		if (signedAngles.length == 1) {
			signedAngles[0] += Math.PI;
			}
		if ((signedAngles.length != 1) || (Graph.stopFlag != 0))
			for (int j=0; j<signedAngles.length; j++) {
				// The last index wraps to the first and a negative difference gains 2pi; e.g. 0,
				// pi/2, pi give gaps pi/2, pi/2 and pi, so the result is pi + pi/2 = 3pi/2.
				float diff = signedAngles[(j+1)%signedAngles.length] - signedAngles[j];
				if (diff < 0)
					diff += 2*Math.PI;
				if (diff > largestGap) {
					largestGap = diff;
					startIndex = j;
					}
				if (Graph.stopFlag != 0) break;
				}

		// Ties keep the earliest gap because the comparison is strict.
		float finalAngle = signedAngles[startIndex] + largestGap/2;
		// Keeps the result in [0, 2pi], e.g. after the single-vector shift past 2pi.
		if (finalAngle > 2*Math.PI)
			finalAngle -= 2*Math.PI;
			
		return finalAngle;
			
		}
		
	// returns one of 4 positions along a circle
	public static float quantizeQuadrant(float q) {
		// wrap into [0, 2pi]
		while (q > 2*Math.PI) {
			q -= 2*Math.PI;
			if (Graph.stopFlag != 0) break;
			}
		while (q < 0) {
			q += 2*Math.PI;
			if (Graph.stopFlag != 0) break;
			}
		
		// Each axis direction owns the 45 degrees on either side of it; e.g. q=2.0 lies between
		// 2pi·1/8 ≈ 0.785 and 2pi·3/8 ≈ 2.356, so pi/2 is returned. A value exactly on a boundary
		// falls to the lower sector.
		if (q > 2*Math.PI*7/8)
			return 0;
		else if (q > 2*Math.PI*5/8)
			return 3*(float)Math.PI/2;
		else if (q > 2*Math.PI*3/8)
			return (float)Math.PI;
		else if (q > 2*Math.PI*1/8)
			return (float)Math.PI/2;
		else
			return 0;
		}
		
	/**
	 * Snaps an angle to 0 or pi, whichever of +x and -x is nearer.
	 */
	public static float quantizeHalfTurn(float q) {
		// wrap into [0, 2pi]
		while (q > 2*Math.PI) {
			q -= 2*Math.PI;
			if (Graph.stopFlag != 0) break;
			}
		while (q < 0) {
			q += 2*Math.PI;
			if (Graph.stopFlag != 0) break;
			}
		
		// Boundaries are exclusive: exactly pi/2 gives 0, exactly 3pi/2 gives pi.
		if (q > 2*Math.PI*3/4)
			return 0;
		else if (q > 2*Math.PI*1/4)
			return (float)Math.PI;
		else
			return 0;
		}
	
	/**
	 * Argument order is min, max, value; both bounds are inclusive.
	 */
	public static float clamp(float min, float max, float c) {
		if (c <= min)
			return min;
		if (c >= max) 
			return max;
		return c;
		}
	
	public static int sign(float f) {
		if (f > 0) return 1;
		if (f < 0) return -1;
		return 0;
		}
	
	// v1 is a line, v2 is the target
	public static boolean isLeftOf(Vector2f v1, Vector2f v2) {
		// A positive dot with v1 turned 90 degrees counterclockwise puts v2 on its left; a point
		// on the line gives false.
		if (perpendicular2D(v1).dot(v2) > 0) 
			return true;
		return false;
		}
	
	/**
	 * R = s / (2 sin(pi/n)); e.g. a hexagon gives sin(pi/6) = 0.5, so R equals the side length.
	 */
	public static Float circumradius(int nsides, float sideLength) {
        float circumradius = sideLength / (2f * (float) Math.sin((float) Math.PI / nsides));
        return new Float(circumradius);
		}
		
	/**
	 * E.g. scale 0.75 gives 25; a scale above 1 gives a negative value.
	 */
	public static int toPercentReduction(float scale) {
		return Math.round((1-scale) * 100);
		}
	
	/**
	 * An empty array returns Integer.MIN_VALUE.
	 */
	public static int maxOf(int[] values) {
		int max = Integer.MIN_VALUE;
		for (int i=0; i<values.length; i++) {
			if (values[i] > max)
				max = values[i];
			if (Graph.stopFlag != 0) break;
			}
				
		return max;
		}
		
	/**
	 * Goes through java.awt.Color to use its darker().
	 */
	public static Color3f darker(Color3f c) {
		return new Color3f(c.get().darker());
		}
		
	/**
	 * Returns null for an empty array; ties keep the earliest element, since only a strictly
	 * greater compare replaces max.
	 */
	public static Object maxElement(Object[] o, Comparator c) {
		if (o.length == 0)
			return null;
			
		Object max = o[0];		
		for (int i=0; i<o.length; i++) {
			if (c.compare(o[i], max) > 0) 
				max = o[i];
			if (Graph.stopFlag != 0) break;
			}
			
		return max;
		
		}
		
	public static int max(int i1, int i2) {
		if (i1 > i2)
			return i1;
		else return i2;
		}
	
	/**
	 * Keeps i1's order and any duplicates it has; membership uses i2's contains.
	 */
	public static Vector intersection(Collection i1, Collection i2) {
		Vector intersection = new Vector();
		for (Iterator i = i1.iterator(); i.hasNext(); ) {
			Object item = i.next();
			if (i2.contains(item))
				intersection.add(item);
			if (Graph.stopFlag != 0) break;
			}
		return intersection;			
		}
	
	
	}
