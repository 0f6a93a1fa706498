package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Graph;

/** A node of a search pattern, matched against the atoms of a molecule. */
public abstract class Ring extends Graph {
	public abstract boolean matches(Object atom);
}
