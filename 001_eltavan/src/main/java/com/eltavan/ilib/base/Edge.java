/*
 * Holds two Atom endpoints, matches other edges by endpoint identity, and prints as start,
 * separator, end.
 */
package com.eltavan.ilib.base;

public class Edge {
	private Atom start;
	private Atom end;
	private float weight = -1;
	
	public Edge(Atom a, Atom b) {
		start = a;
		end = b;
		}
		
	/**
	 * True when e has the same two Atom objects as endpoints in either order, so a-to-b matches
	 * b-to-a; atoms are compared by reference, not equals.
	 */
	public boolean connects(Edge e) {
		if ((start == e.start) && (end == e.end))
			return true;
		else if ((start == e.end) && (end == e.start))
			return true;
		else return false;
		}
		
	public Atom getStart() {
		return start;
		}
		
	public Atom getEnd() {
		return end;
		}
		
	static private String separator = "".intern();
		
	public String toString() {
		return (new StringBuffer().append(start).append(separator).append(end).toString());
		}
	}
