/*
 * Base for bonds and pattern bonds, carrying a public selected flag and a type-dispatched equals.
 * matches pairs bond with bond by order and ring membership, bond with pattern bond through
 * PatternBond.matches, and two pattern bonds through PatternBond.equals.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.base.filter.PatternBond;

import java.io.Serializable;

public abstract class GraphItem implements Serializable {
	public boolean selected = false;
	public abstract Graph getGraph();
	public boolean isSelected() {return selected;}
	public GraphItem deselect() { setSelected(false); return this; }
	public GraphItem reset() { return deselect(); }
	public GraphItem setSelected (boolean selected) { this.selected = selected; return this; }
	/**
	 * Walks the items of this item's own graph and sets selection on each that leads to m; this
	 * item changes only if it is one of them.
	 */
	public GraphItem setSelectedIn(Graph m, boolean selected) { 
		for (int i = 0; i < this.getGraph().items.size(); i++) {
			if (this.getGraph().getItem(i).getGraph() == m) 
				this.getGraph().getItem(i).setSelected(selected);
			if (Graph.stopFlag != 0) break;
		}
		return this;
	}
	public GraphItem select() { setSelected(true); return this; }
	
	public GraphItem selectIn (Graph m) { setSelectedIn(m, true); return this; }
	public abstract String toString();
	/**
	 * matches casts o to GraphItem, so a non-GraphItem throws ClassCastException.
	 */
	public boolean equals (Object o) throws ClassCastException { 
		return matches(o); 
	}

	/**
	 * With stopFlag zero the first applicable pair returns; any pairing not listed gives false.
	 */
	public boolean matches (Object o) throws ClassCastException {
		int stop = Graph.stopFlag;
		boolean b = false;
		GraphItem g2 = (GraphItem)o;
		if (this.isBond() && g2.isBond()) {
			b = ((Bond)this).sameOrderAs((Bond)g2);
			if (stop == 0) return b;
		}
		if (this.isBond() && g2.isPatternBond()) {
			b = ((PatternBond)g2).matches((Bond)this);
			if (stop == 0) return b;
		}
		if (g2.isBond() && this.isPatternBond()) {
			b = ((PatternBond)this).matches((Bond)g2);
			if (stop == 0) return b;
		}
		if (this.isPatternBond() && g2.isPatternBond()) {
			b = ((PatternBond)this).equals((PatternBond)g2);
		}
		return b;
	}

	public boolean isBond() { return (this instanceof Bond); }
	public boolean isPatternBond() { return (this instanceof PatternBond); }
}
