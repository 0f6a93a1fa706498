package com.eltavan.ilib.fit;

import java.util.Comparator;

/**
 * Orders atom ranks by rank, in descending order.
 */
public class DescendingRankComparator implements Comparator {

// public methods
	/**
	 * @param a - first atom rank
	 * @param b - second atom rank
	 *
	 * @return difference of the ranks of b and a, or 0 if
	 *	either argument is not an atom rank.
	 */
	public int compare(Object a, Object b) {
		if (a instanceof AtomRank &&
		b instanceof AtomRank)
		return ((AtomRank)b).getRank()
		- ((AtomRank)a).getRank();
		return 0;
	}
}
