package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Graph;

import java.util.Collection;

/**
 * An atom of a query pattern; its items are the pattern bonds to its neighbours.
 */
public class PatternAtom extends PatternNode {

	private Criterion criterion;

	public PatternAtom(Criterion criterion) {
		this.criterion = criterion;
	}

	public boolean matches(Object atom) {
		return criterion.matches((Atom) atom);
	}

	/**
	 * Bonds this node and the target, in both directions.
	 */
	public void link(PatternBond b, Graph target) {
		b.target = target;
		items.add(b);
		PatternBond back = new PatternBond(b.filter);
		back.target = this;
		target.items.add(back);
	}

	public void append(PatternBond b, PatternAtom q) {
		link(b, q);
	}

	/**
	 * @return all the nodes of the pattern
	 */
	public Collection getBranches() {
		return toTreeList();
	}

	public String toString() {
		return criterion + getName();
	}
}
