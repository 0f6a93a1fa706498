package com.eltavan.ilib.base.nodes;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

/** The atoms of a molecule as they were when the cache was made, and their bonds. */
public class StructureCache implements Serializable {
	private final Vector atomList;

	public StructureCache(Molecule m) {
		atomList = new Vector(m.getAtoms());
	}

	public Vector getAtomList() { return atomList; }

	/** Each bond between the cached atoms once, as an AtomBond. */
	public Collection bonds() {
		Collection pairs = new LinkedHashSet();
		for (Iterator i = atomList.iterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			for (Iterator j = a.bondIterator(); j.hasNext();) {
				Atom b = ((Bond) j.next()).getAtom();
				if (atomList.contains(b)) pairs.add(new AtomBond(a, b));
			}
		}
		return pairs;
	}
}
