package com.eltavan.ilib.base.edge;

import java.util.Iterator;

import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;

/**
 * A double bond between two atoms that both carry substituents. From the 3D
 * coordinates it tells which substituents lie on the same side of the bond
 * (adjacent, cis) and which on opposite sides (opposed, trans).
 */
public class Edge {
	private Atom first;
	private Atom second;
	private boolean opposed = false;
	private boolean adjacent = false;

	public Edge(Atom first, Atom second) {
		this.first = first;
		this.second = second;
	}

	public Atom getFirst() {
		return first;
	}

	public Atom getSecond() {
		return second;
	}

	/** Finds whether the first substituents of the two ends are cis or trans. */
	public void evaluate() {
		opposed = adjacent = false;
		Atom a = substituentOf(first);
		Atom b = substituentOf(second);
		if (a == null || b == null || !hasGeometry()) return;
		adjacent = side(a) == side(b);
		opposed = side(a) == -side(b);
	}

	public boolean isOpposed() {
		return opposed;
	}

	public boolean isAdjacent() {
		return adjacent;
	}

	/** The substituent on the other end that lies opposite to the given one. */
	public Atom opposedTo(Atom a) throws EdgeException, GeometryException {
		return across(a, -1);
	}

	/** The substituent on the other end that lies on the same side as the given one. */
	public Atom adjacentTo(Atom a) throws EdgeException, GeometryException {
		return across(a, 1);
	}

	private Atom across(Atom a, int sense) throws EdgeException, GeometryException {
		if (!hasGeometry()) throw new GeometryException(first + "=" + second);
		Atom end = endOf(a);
		Atom other = (end == first) ? second : first;
		for (Iterator i = other.bondIterator(); i.hasNext();) {
			Atom x = ((Bond) i.next()).getAtom();
			if (x != end && side(x) == sense * side(a) && side(a) != 0) return x;
		}
		throw new EdgeException(a.toString());
	}

	private Atom endOf(Atom a) throws EdgeException {
		if (a != second && first.getBondTo(a) != null) return first;
		if (a != first && second.getBondTo(a) != null) return second;
		throw new EdgeException(a.toString());
	}

	private boolean hasGeometry() {
		return first.hasCoordinates() && second.hasCoordinates();
	}

	private static Atom substituentOf(Atom end) {
		for (Iterator i = end.bondIterator(); i.hasNext();) {
			Bond b = (Bond) i.next();
			if (b.getOrder() == 1) return b.getAtom();
		}
		return null;
	}

	// the side of the bond axis a substituent lies on, measured against the first substituent
	private int side(Atom x) {
		Vector3f axis = new Vector3f(second.getPoint3d());
		axis.sub(first.getPoint3d());
		Vector3f ref = perpendicular(substituentOf(first), first, axis);
		Vector3f v = perpendicular(x, (first.getBondTo(x) != null && x != second) ? first : second, axis);
		float d = ref.dot(v);
		return d > 0 ? 1 : d < 0 ? -1 : 0;
	}

	private static Vector3f perpendicular(Atom x, Atom end, Vector3f axis) {
		Vector3f v = new Vector3f(x.getPoint3d());
		v.sub(end.getPoint3d());
		Vector3f along = new Vector3f(axis);
		along.scale(v.dot(axis) / axis.lengthSquared());
		v.sub(along);
		return v;
	}
}
