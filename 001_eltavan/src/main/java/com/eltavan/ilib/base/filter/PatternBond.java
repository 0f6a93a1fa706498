package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Graph;
import com.eltavan.ilib.base.GraphItem;

/**
 * A bond of a query pattern, leading to the node it links to.
 */
public class PatternBond extends GraphItem {

	Filter filter;

	Graph target;

	public PatternBond(Filter filter) {
		this.filter = filter;
	}

	public Graph getGraph() {
		return target;
	}

	public boolean matches(Bond b) {
		return filter.accepts(b);
	}

	public boolean equals(PatternBond g) {
		return filter.equals(g.filter);
	}

	public String toString() {
		return String.valueOf(filter);
	}
}
