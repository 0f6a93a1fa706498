package com.eltavan.ilib.base.c;

import java.io.Serializable;

/** The sort key of an atom: its rank among the atoms of its molecule. */
public class Factor implements Comparable, Serializable {
	private final int rank;

	public Factor(int rank) { this.rank = rank; }

	public int compareTo(Object o) { return Integer.compare(rank, ((Factor) o).rank); }
}
