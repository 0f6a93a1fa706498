/*
 * Visitor that casts each visited object to a Manifold and calls markIfValid on it; other types
 * throw ClassCastException.
 */
package com.eltavan.ilib.base;

import com.eltavan.text.Visitor;

class MoleculeVisitorAdapter implements Visitor {
	private final Molecule m;
	MoleculeVisitorAdapter(Molecule m) {
		this.m= m;		
	}
	public void visit(Object o) {
		((com.eltavan.ilib.base.face.Manifold)o).markIfValid();
	}
}
