/*
 * Tests an atom against a nested pattern by running that pattern's whole search over the atom's
 * molecule. It then checks whether any resolved match contains the atom.
 */
package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.Molecule;

import java.util.Iterator;

/**
 * Matches an atom that is part of a match of a nested pattern in its molecule.
 */
public class NestedPatternCriterion implements Criterion {

	/**
	 * Built once per criterion and reused for every atom tested.
	 */
	private SubstructureQuery query;

	public NestedPatternCriterion(PatternAtom pattern) {
		query = new SubstructureQuery(pattern);
	}

	public boolean matches(Atom in) {
		return matches(in, null);
	}

	public boolean matches(Atom in, Molecule parent) {
		// With no parent given, the molecule comes from MoleculeLookup.
		if (parent == null)
			parent = MoleculeLookup.getOwner(in);
		ResultGroups found = query.matchMolecule(parent);
		if (found == null)
			return false;
		for (Iterator it = found.resolveGroups().iterator(); it.hasNext();) {
			if (((AtomList) it.next()).contains(in))
				return true;
		}
		return false;
	}
}
