package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;

/**
 * The atoms and bonds of a partial layout: a branch or a ring system.
 */
public class ArcPath {
	private Vector atoms = new Vector();
	private Vector bonds = new Vector();

	public Vector getAtoms() {
		return atoms;
	}

	public ArcPath setAtoms(Vector atoms) {
		this.atoms = atoms;
		return this;
	}

	/** The bonds, as AtomBonds. */
	public Vector getBonds() {
		return bonds;
	}

	public ArcPath setBonds(Vector bonds) {
		this.bonds = bonds;
		return this;
	}

	/** Adds the atoms and bonds of another path that this one lacks. */
	public ArcPath merge(ArcPath other) {
		addMissing(atoms, other.getAtoms());
		addMissing(bonds, other.getBonds());
		return this;
	}

	/** Adds all the atoms and bonds of another path. */
	public ArcPath append(ArcPath other) {
		atoms.addAll(other.getAtoms());
		bonds.addAll(other.getBonds());
		return this;
	}

	/** The bond of this path that joins the two atoms, or null. */
	public AtomBond getBond(Atom a1, Atom a2) {
		for (Iterator i = bonds.iterator(); i.hasNext();) {
			AtomBond b = (AtomBond) i.next();
			if ((b.getFirst() == a1 && b.getSecond() == a2) || (b.getFirst() == a2 && b.getSecond() == a1)) {
				return b;
			}
		}
		return null;
	}

	private static void addMissing(Vector to, Vector from) {
		for (Iterator i = from.iterator(); i.hasNext();) {
			Object o = i.next();
			if (!to.contains(o)) {
				to.add(o);
			}
		}
	}
}
