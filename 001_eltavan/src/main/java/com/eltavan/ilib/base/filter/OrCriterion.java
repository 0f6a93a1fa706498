/*
 * Combines two atom criteria: the second is tested only when the first fails, with the same
 * parent.
 */
package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;

/**
 * Matches an atom that either criterion matches.
 */
public class OrCriterion implements Criterion {

	private Criterion first, second;

	public OrCriterion(Criterion first, Criterion second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Passes a null parent, so each inner criterion finds the molecule itself.
	 */
	public boolean matches(Atom in) {
		return matches(in, null);
	}

	public boolean matches(Atom in, Molecule parent) {
		return first.matches(in, parent) || second.matches(in, parent);
	}
}
