package com.eltavan.ilib.base;

import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.saved.ElementData;

import java.io.Serializable;

import javax.vecmath.Vector2f;

/**
 * A chemical bond seen as the pair of its two atoms. Two AtomBonds are equal
 * when they join the same two atoms, in either order.
 *
 * @see Bond
 */
public class AtomBond implements Serializable {

	private static final long serialVersionUID = 6054128312375840931L;

	private Atom first;
	private Atom second;
	private Vector2f normal = null;

	public AtomBond(Atom first, Atom second) {
		this.first = first;
		this.second = second;
	}

	/** The bond of an atom, given as the atom and its half-bond. */
	public AtomBond(Atom from, Bond b) {
		this(from, b.getAtom());
	}

	public Atom getFirst() { return first; }
	public Atom getFirstAtom() { return getFirst(); }
	public Atom getStart() { return getFirst(); }
	public Atom getSecond() { return second; }
	public Atom getSecondAtom() { return getSecond(); }
	public Atom getEnd() { return getSecond(); }

	/** The half-bond from the first atom to the second. */
	public Bond getBond() { return GeometryUtils.findEdgeTo(first, second); }
	/** The half-bond from the second atom to the first. */
	public Bond getReverseBond() { return GeometryUtils.findEdgeTo(second, first); }

	/** The bond order, drawn as that many parallel sticks. */
	public int getPlaneMode() { return getBond().getOrder(); }
	/** The first atom, which colours the first half of the stick. */
	public Atom getPrimaryStyle() { return first; }
	/** The second atom, which colours the second half of the stick. */
	public Atom getSecondaryStyle() { return second; }

	/** Sets the bond order on both half-bonds. */
	public void setOrder(int order) {
		getBond().setOrder(order);
		getReverseBond().setOrder(order);
	}

	/** The same bond with its atoms in a fixed order. */
	public AtomBond normalized() {
		if (first.hashCode() <= second.hashCode()) return this;
		return new AtomBond(second, first);
	}

	public boolean belongsTo(Molecule m) {
		return m.getAtoms().contains(first) && m.getAtoms().contains(second);
	}

	public boolean sharesAtom(AtomBond other) {
		return first == other.first || first == other.second || second == other.first || second == other.second;
	}

	/** True when the bond lies in a ring. */
	public boolean hasFaceLabel() { return getBond() != null && getBond().isInRing(); }
	public int getFaceLabelCount() { return hasFaceLabel() ? 1 : 0; }

	/** The 3-D distance between the two atoms; while one of them has no coordinates, the sum of their covalent radii. */
	public float getLength() {
		if (!first.hasPosition() || !second.hasPosition()) {
			ElementData table = Log.getInstance().getElementData();
			return (table.getRadius(first.getElement()) + table.getRadius(second.getElement())) / 100f;
		}
		return GeometryUtils.distance(first.getPoint3d(), second.getPoint3d());
	}

	/** The side chosen for drawing, or null when none is set. */
	public Vector2f getNormal() { return normal; }
	public void setDirection(Vector2f v) { normal = (v == null) ? null : new Vector2f(v); }
	public void relayout() { normal = null; }
	public void refresh() { relayout(); }

	public String getInfo() {
		Bond b = getBond();
		return (b == null) ? "" : b.toString();
	}

	public boolean equals(Object o) {
		if (!(o instanceof AtomBond)) return false;
		AtomBond other = (AtomBond) o;
		return (first == other.first && second == other.second) || (first == other.second && second == other.first);
	}

	public int hashCode() { return first.hashCode() + second.hashCode(); }

	public String toString() { return first + "-" + second; }
}
