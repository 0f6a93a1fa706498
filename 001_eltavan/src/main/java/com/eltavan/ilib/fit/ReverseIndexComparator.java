package com.eltavan.ilib.fit;

import java.util.Comparator;

/**
 * Orders holdings by start index, in descending order.
 */
public class ReverseIndexComparator implements Comparator {

// public methods
	/**
	 * @param a - first holding
	 * @param b - second holding
	 *
	 * @return difference of the start indices of b and a, or 0 if
	 *	either argument is not a holding.
	 */
	public int compare(Object a, Object b) {
		if (a instanceof AtomRank &&
		b instanceof AtomRank)
		return ((AtomRank)b).getStartIndex()
		- ((AtomRank)a).getStartIndex();
		return 0;
	}
}
