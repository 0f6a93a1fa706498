package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;

/**
 * Matches an atom that the contained criterion does not match.
 */
public class NotCriterion implements Criterion {

	private Criterion inner;

	public NotCriterion(Criterion inner) {
		this.inner = inner;
	}

	public boolean matches(Atom in) {
		return matches(in, null);
	}

	public boolean matches(Atom in, Molecule parent) {
		return !inner.matches(in, parent);
	}
}
