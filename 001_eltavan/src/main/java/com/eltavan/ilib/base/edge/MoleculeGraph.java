package com.eltavan.ilib.base.edge;

import com.eltavan.ilib.base.Molecule;

/** The molecule a stereo locator works in. */
public class MoleculeGraph {
	private Molecule molecule;

	public MoleculeGraph(Molecule molecule) {
		this.molecule = molecule;
	}
}
