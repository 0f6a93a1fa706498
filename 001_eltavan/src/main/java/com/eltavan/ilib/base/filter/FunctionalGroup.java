package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Graph;
import com.eltavan.ilib.base.GraphItem;

/**
 * A bond of a query pattern, leading to the node it links to.
 */
public class FunctionalGroup extends GraphItem {

	Filter filter;

	Graph target;

	public FunctionalGroup(Filter filter) {
		this.filter = filter;
	}

	public Graph getGraph() {
		return target;
	}

	public boolean matches(Bond b) {
		return filter.accepts(b);
	}

	public boolean equals(FunctionalGroup g) {
		return filter.equals(g.filter);
	}

	public String toString() {
		return String.valueOf(filter);
	}
}
