package com.eltavan.ilib.base;

/** Builds the ring data of an atom that lies on a conjugated ring. */
public class RingSetBuilder {
	private final Atom atom;

	public RingSetBuilder(Atom atom) { this.atom = atom; }

	/** The ring through the atom. */
	public Object build() { return atom.getRingPath(); }
}
