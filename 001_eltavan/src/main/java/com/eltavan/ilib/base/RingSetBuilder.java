package com.eltavan.ilib.base;

import com.eltavan.ilib.base.edge.LocatorException;
import com.eltavan.ilib.base.edge.MoleculeGraph;

import java.util.Iterator;

/** Builds the ring data of an atom that lies on a conjugated ring. */
public class RingSetBuilder {
	private final Atom atom;

	public RingSetBuilder(Atom atom) { this.atom = atom; }

	/** A locator of the neighbour a 2-D layout puts last round a centre of four neighbours. */
	public RingSetBuilder(Atom atom, MoleculeGraph graph) { this(atom); }

	/** The neighbour of lowest rank (a hydrogen first, then the lightest element). */
	public Atom locate() throws LocatorException {
		if (atom.getNeighborCount() != 4) throw new LocatorException(atom.toString());
		Atom found = null;
		for (Iterator i = atom.bondIterator(); i.hasNext();) {
			Atom a = ((Bond) i.next()).getAtom();
			if (found == null || a.getAtomicNumber() < found.getAtomicNumber()) found = a;
		}
		return found;
	}

	/** The ring through the atom. */
	public Object build() { return atom.getRingPath(); }
}
