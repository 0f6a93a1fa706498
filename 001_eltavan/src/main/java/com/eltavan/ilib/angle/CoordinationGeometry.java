/*
 * Places ideal bond directions around a central atom and measures how far its real neighbours
 * stray from them. A subclass fills positions with direction vectors about the origin and sets
 * idealAngle, then build turns the whole set so slot 0 points at the first positioned neighbour
 * and, if there is a second, spins it about slot 0 toward that one. It then shifts every slot by
 * the centre and stretches the slots nearest existing neighbours to bond length. deviation scores
 * neighbours against these slots, and assignPositions gives neighbours without positions a slot.
 * The static stopRequested flag lets the loops exit early.
 */
package com.eltavan.ilib.angle;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.geometry.VectorLine;
import com.eltavan.ilib.options.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Vector3f;

/**
 * Superclass of all coordination geometries. This class has the logic needed to compute derived statistics. It also
 * provides the algorithms for alignment and geometry generation which are common to most geometries.
 */
public abstract class CoordinationGeometry {
	/**
	 * Direction vectors about the origin until offsetByCenter runs; after that they hold absolute
	 * points in the centre's frame.
	 */
	protected Vector3f positions[];
	protected Atom center;
	protected Vector neighbors;
	protected int count;
	/**
	 * Ideal inter-bond angle in radians, left at -1 until a subclass sets it; the two-neighbour
	 * branch of deviation subtracts the measured angle from it.
	 */
	protected float idealAngle = -1;
	protected float scaleFactor = 0.5f;
	public static boolean stopRequested = false;

	public CoordinationGeometry(Atom center, int count) {
		this.count = count;
		this.positions = new Vector3f[this.count];
		this.center = center;
		// An atom scale factor of -1 means none is set, so the 0.5 default is kept.
		this.scaleFactor = (center.getScaleFactor() == -1) ? 0.5f : center.getScaleFactor();
	}

	/**
	 * Keeps only bonded atoms that have positions, in bond order; if the centre has no bonds or no
	 * position the list stays empty, which later steps read as nothing to align to.
	 */
	public CoordinationGeometry collectNeighbors() {
		this.neighbors = new Vector();
		if (this.center.getBondCount() >= 1 && this.center.hasPosition()) {
			Iterator items = this.center.bondIterator();
			while (items.hasNext()) {
				Atom neighbor = ((Bond) items.next()).getAtom();
				if (neighbor.hasPosition()) {
					this.neighbors.addElement(neighbor);
				}
			}
		}
		return this;
	}

	/**
	 * All slot rotations here are about the origin, so this must run before offsetByCenter.
	 */
	public void alignToFirst() {
		collectNeighbors();
		if (this.neighbors.size() == 0) return;
		float angle = 0f;
		Vector3f axis = new Vector3f();

		Vector3f diff = new Vector3f();
		diff.sub(((Atom) this.neighbors.elementAt(0)).getPoint3d(), this.center.getPoint3d());
		if (GeometryUtils.isNotParallel(diff, this.positions[0])) {
			angle = -GeometryUtils.angleBetween(diff, this.positions[0]);
			axis.cross(diff, this.positions[0]);
		} else {
			// Parallel vectors give no usable cross-product axis, so same direction needs no turn
			// and opposite direction turns by pi about any perpendicular axis.
			if (GeometryUtils.isSameDirection(diff, this.positions[0])) {
				angle = 0f;
			} else {
				angle = (float) Math.PI;

				axis = GeometryUtils.perpendicular(diff);
			}
		}
		rotate(axis, angle);
	}

	/**
	 * Reads the neighbour list that alignToFirst filled, and rotates every slot about slot 0's
	 * direction, so slot 0 stays on the first neighbour while slot 1 swings toward the second.
	 */
	public void alignToSecond() {
		float angle = 0f;
		if (this.neighbors.size() > 1) {
			Atom atom = (Atom) this.neighbors.elementAt(1);
			Vector3f diff = new Vector3f();
			diff.sub(atom.getPoint3d(), this.center.getPoint3d());
			diff.normalize();
			angle = GeometryUtils.findRotationAngle(this.positions[0],
					diff, this.positions[1]);
		}

		for (int i = 0; i < this.count; i++) {
			if (angle != 0f)
				this.positions[i] = GeometryUtils.rotate(this.positions[i],
						this.positions[0], angle);
		}
	}

	public CoordinationGeometry rotate(Vector3f axis, float angle) {
		for (int i = 0; i < this.count; i++) {
			if (angle != 0f)
				this.positions[i] = GeometryUtils.rotate(this.positions[i],
						axis, angle);
		}
		return this;
	}

	/**
	 * The order is required: both alignments rotate about the origin, and only after
	 * offsetByCenter do the slots sit in the same absolute frame that nearestIndex compares
	 * neighbours against.
	 */
	public CoordinationGeometry build() {
		alignToFirst();
		if (this.neighbors.size() > 1)
			alignToSecond();
		offsetByCenter();

		for (Iterator items = this.center.bondIterator(); items.hasNext();) {
			Atom neighbor = ((Bond) items.next()).getAtom();

			if (!neighbor.hasPosition())
				continue;

			new Vector3f(this.center.getPoint3d()).sub(neighbor.getPoint3d());
			// Two neighbours nearest the same slot both write that index, and the later one in
			// bond order wins.
			int index = nearestIndex(neighbor.getPoint3d());
			if (index != -1)
				this.positions[index] = positionFor(this.positions[index], neighbor);
		}
		return this;
	}

	/**
	 * Angles are taken between centre-minus-vector and centre-minus-neighbour; 8 is above pi, so
	 * it comes back unchanged when no neighbour has a position.
	 */
	public float minAngle(Vector3f vector) {
		float min = 8f;

		Vector3f center2 = new Vector3f();
		center2.sub(this.center.getPoint3d(), vector);

		for (Iterator items = this.center.bondIterator(); items.hasNext();) {
			Atom neighbor = ((Bond) items.next()).getAtom();
			if (neighbor.hasPosition()) {
				Vector3f comp = new Vector3f();
				comp.sub(this.center.getPoint3d(), neighbor.getPoint3d());
				float angle = Math.abs(GeometryUtils.angleBetween(center2,
						comp));
				if (angle < min) {
					min = angle;
				}
			}
			if (CoordinationGeometry.stopRequested)
				break;
		}
		return min;
	}

	/**
	 * Return an index into the positions array which has the smallest difference vector with the parameter.
	 * 
	 * @param vector
	 * @return index
	 */
	public int nearestIndex(Vector3f vector) {
		// 9999 acts as infinity; the strict comparison keeps the earliest slot on ties, and -1 is
		// returned only if the array is empty or no slot is closer than 9999.
		float min = 9999f;
		int index = -1;
		for (int i = 0; i < this.positions.length; i++) {
			float dist = GeometryUtils.distance(vector, this.positions[i]);
			if (dist < min) {
				min = dist;
				index = i;
			}
		}
		return index;
	}

	public float deviation() {
		boolean stopped = CoordinationGeometry.stopRequested;
		float dist = 0f;
		int count = 0;
		// Two neighbours: compare the angle between them with the ideal angle
		if (this.center.getNeighborCount() == 2) {
			Vector3f diffs[] = new Vector3f[2];
			Iterator items = this.center.bondIterator();
			while (items.hasNext()) {
				Atom neighbor = ((Bond) items.next()).getAtom();
				if (neighbor.hasPosition()) {
					diffs[count] = new Vector3f(this.center.getPoint3d());
					diffs[count++].sub(neighbor.getPoint3d());
				}
				if (stopped) {
					Log.stopCount++;
					break;
				}
			}

			// The result is in degrees; a measured 170 degrees against the linear ideal of 180
			// gives 10.
			if (count == 2) {
				float angle = GeometryUtils.angleBetween(diffs[0], diffs[1]);
				return (float) Math.toDegrees(Math.abs(idealAngle - angle));
			}
		}

		// Otherwise the score is the mean distance from each labelled, positioned neighbour to its
		// nearest slot; distances 0.2 and 0.4 give 0.3, and fewer than two matches give -1.
		count = 0;
		for (Iterator items = this.center.bondIterator(); items.hasNext();) {
			Atom neighbor = ((Bond) items.next()).getAtom();
			if (neighbor.hasPosition() && !neighbor.getLabel().equals("")) {
				Vector3f diff = new Vector3f(this.center.getPoint3d());
				diff.sub(neighbor.getPoint3d());
				int index = nearestIndex(neighbor.getPoint3d());
				if (index != -1) {
					count++;
					Vector3f other = new Vector3f(neighbor.getPoint3d());
					other.sub(this.positions[index]);
					dist += other.length();
				}
			}
			if (stopped)
				break;
		}
		
		if (count <= 1)
			return -1f;
		return dist / count;
	}

	/**
	 * Treats pos minus centre as a unit direction and places the result at the bond's length along
	 * it; a slot at centre plus (1,0,0) with bond length 1.5 becomes centre plus (1.5,0,0).
	 */
	public Vector3f positionFor(Vector3f pos, Atom neighbor) {
		Vector3f delta = new Vector3f(pos);
		delta.sub(this.center.getPoint3d());

		float factor = new AtomBond(this.center, this.center.getBondTo(neighbor)).getLength();

		delta.scale(factor);
		Vector3f out = new Vector3f(this.center.getPoint3d());
		out.add(delta);
		return out;
	}

	/**
	 * Shifts the slots in place, so each further call moves them by the centre again.
	 */
	public CoordinationGeometry offsetByCenter() {
		for (int i = 0; i < this.count; i++) {
			this.positions[i].add(this.center.getPoint3d());
		}
		return this;
	}

	public synchronized CoordinationGeometry assignPositions() {
		// Slots are reordered by AngleComparator, and neighbours lacking a position then take them
		// in that order, each stretched to its bond length and written back to the atom, until the
		// slots run out.
		Arrays.sort(this.positions, new AngleComparator(this));
		int index = 0;
		Iterator items = this.center.bondIterator();
		while (items.hasNext() && index < this.count) {
			Atom neighbor = ((Bond) items.next()).getAtom();
			if (!neighbor.hasPosition()) {
				this.positions[index] = positionFor(this.positions[index],
						neighbor);
				neighbor.setPosition(this.positions[index]);
				index++;
			}
		}
		return this;
	}

	/**
	 * Adds one line per ordered pair of slots, so each edge appears twice: four slots give 12
	 * lines.
	 */
	public BranchGroup buildEdgeGroup() {
		boolean stopped = CoordinationGeometry.stopRequested;
		BranchGroup bg = new BranchGroup();
		for (int p1 = 0; p1 < this.count; p1++) {
			for (int p2 = 0; p2 < this.count; p2++) {
				if (p1 != p2)
					bg.addChild(new VectorLine(this.positions[p1], this.positions[p2]));
				if (stopped)
					break;
			}
			if (stopped)
				break;
		}
		return bg;
	}
}
