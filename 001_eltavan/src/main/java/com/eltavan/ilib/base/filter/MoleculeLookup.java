package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;

/**
 * Finds the molecule of an atom under test: the one being searched.
 */
public class MoleculeLookup {

	public static Molecule getOwner(Atom in) {
		return Scope.current();
	}
}
