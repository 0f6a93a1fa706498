package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;

/**
 * A test on an atom, the atom part of a query pattern.
 */
public interface Criterion {

	public boolean matches(Atom in);

	/**
	 * @param parent the molecule of the atom, or null to look it up
	 */
	public boolean matches(Atom in, Molecule parent);
}
