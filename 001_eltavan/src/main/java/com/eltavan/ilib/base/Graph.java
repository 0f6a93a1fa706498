/*
 * Abstract base for atoms and pattern nodes: each Graph holds items, GraphItems that lead to
 * neighbouring graphs through getGraph. equals is routed to matches, which picks atom-to-atom,
 * atom-to-pattern or pattern-to-pattern comparison by runtime type. Name-editing helpers, a
 * revision counter and a traversal that gathers every reachable graph into a ChangeTrackingVector
 * build on these. The static stopFlag is shared by the classes here, and loops that read it stop
 * early when it is nonzero.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.base.filter.PatternNode;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/**
 * A named node, either an atom or a query pattern node, holding a list of graph items.
 *
 * @see Atom
 * @see Bond
 * @see PatternNode
 */
public abstract class Graph implements Serializable {
	/**
	 * Shared by all graphs rather than held per graph.
	 */
	public static int stopFlag;

	public Vector items;
	
	public Graph () { items = new Vector(); }
	
	public GraphItem getItem(int index) { return (GraphItem) items.elementAt(index); }
	/**
	 * Returns the graph the item leads to, not the item.
	 */
	public Graph getAtomAt(int index) { return ((GraphItem)items.elementAt(index)).getGraph(); }
	public abstract String getName();
	
	public abstract void setName (String name);
	
	/**
	 * Casts to Graph, so comparing with another type throws ClassCastException instead of
	 * returning false; Vector.contains and similar calls inherit this.
	 */
	public boolean equals (Object o) throws ClassCastException { return matches((Graph)o); }

	public abstract String getDescription(); //Needs to be implemented by subclass with subclass-specific description
	public boolean isAtom() { return (this instanceof Atom); }
	public boolean isPatternNode() { return (this instanceof PatternNode); }
	/**
	 * With stopFlag zero the first matching type pair decides; pattern nodes are compared by
	 * PatternNode.equals, and any other pairing returns false.
	 */
	public boolean matches (Graph g2) throws ClassCastException {
		int stop = Graph.stopFlag;
		boolean b = false;
		if (this.isAtom() && g2.isAtom()) {
			b = ((Atom)this).matches((Atom)g2);
			if (stop == 0) return b;
		}
		if (this.isAtom() && g2.isPatternNode()) {
			b = ((PatternNode)g2).matches((Object)(Atom)this);
			if (stop == 0) return b;
		}
		if (g2.isAtom() && this.isPatternNode()) {
			b = ((PatternNode)this).matches((Object)(Atom)g2);
			if (stop == 0) return b;
		}
		if (this.isPatternNode() && g2.isPatternNode()) {
			b = ((PatternNode)this).equals(g2);
		}
		return b;
	}

	
	/**
	 * Removes every occurrence of s, rescanning from the start after each cut, so text joined by a
	 * removal is caught too: removing "ab" from "aabb" leaves "ab", then "". A name left empty or
	 * blank becomes null; a null name is left alone.
	 */
	public void removeSubstring(String s) {
		String t = this.getName();
		if (t == null) return;
		int i = -1;
		while (((i = t.indexOf(s)) != -1)) {
			t = t.substring(0, i) + t.substring(i + s.length());
			if (Graph.stopFlag != 0) break;
		}
		if (t.trim().equals("")) t = null;
		this.setName(t);
	}
	
	/**
	 * Appends s unless the name already ends with it, so repeated calls add it once: "CH" with "3"
	 * becomes "CH3" and stays so. A null s is ignored, and a null name becomes s.
	 */
	public void appendSuffix(String s) {
		if (s == null) return;
		if (this.getName() == null) {
			this.setName(s);
			if (Graph.stopFlag == 0) return;
		}
		if (
				this.getName().length() >= s.length() 
				&& 
				this.getName().substring(this.getName().length() - s.length()).equals(s)
		)
			return;
		this.setName(this.getName()+s);
	}

	/**
	 * Starts at 0 and changes only through incrementRevision and resetRevision.
	 */
	private int revision = 0;
	public int getRevision() {
		return revision;
	}
	public Graph incrementRevision() {
		this.revision++;
		return this;
	}
	public Graph resetRevision() { revision = 0; return this; }
	/**
	 * Collects this graph and every graph reachable through its items.
	 */
	public ChangeTrackingVector toTreeList() {
		ChangeTrackingVector list = new ChangeTrackingVector();
		this.collect(list);
		return list;
	}
	
	/**
	 * Depth-first over getAtomAt. The contains check stops cycles, and since Vector.contains uses
	 * equals, which is matches here, a graph matching one already listed is skipped along with its
	 * branch.
	 */
	private void collect (ChangeTrackingVector lx) {
		if (lx.contains(this)) return;
		lx.add(this);
		for (int j = 0; j < items.size(); j++) {
			this.getAtomAt(j).collect(lx);
		}
	}
	public int size() {
		return items.size();
	}
	
	/**
	 * Collects the graph each item leads to, not name strings.
	 */
	public Collection getNames () {
		Vector v = new Vector();
		for (GraphItem gi: (Vector<GraphItem>)items) {
			v.addElement(gi.getGraph());
			if (Graph.stopFlag != 0) break;
		}
		return v;
	}

}
