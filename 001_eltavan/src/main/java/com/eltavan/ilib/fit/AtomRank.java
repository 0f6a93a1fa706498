package com.eltavan.ilib.fit;

import com.eltavan.ilib.base.Atom;

/**
 * An atom with a rank (the number of atoms reached from it).
 */
public class AtomRank {
	private Atom atom;
	private int rank;

	public AtomRank(Atom atom, int rank) {
		this.atom = atom;
		this.rank = rank;
	}

	public Atom getAtom() {
		return atom;
	}

	public int getRank() {
		return rank;
	}
}
