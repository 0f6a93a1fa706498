package com.eltavan.ilib.base.nodes;

import com.eltavan.ilib.base.Atom;

import java.io.Serializable;

/** An atom as a node of a NodeBag. */
public class AtomNode implements Serializable {
	private final Atom atom;

	public AtomNode(Atom atom) { this.atom = atom; }
}
