package com.eltavan.ilib.fit;

import com.eltavan.ilib.base.AtomList;

/**
 * Describes a large ring as a ribbon on the hexagonal grid: each digit d
 * stands for d turns of +60 degrees followed by one turn of -60 degrees.
 * The ribbon closes for every ring of ten atoms or more; an odd ring gets
 * the ribbon of one atom less, and RibbonPath fits the extra atom in.
 */
public class PathDescriber {

	public String describe(AtomList ring) {
		int even = ring.size() - ring.size() % 2;
		int m = even / 4;
		if (even % 4 == 2) {
			return ones(m - 2) + "4" + ones(m - 2) + "4";
		}
		if (even == 12) {
			return "333";
		}
		return "43" + ones(m - 3) + "4" + ones(m - 4);
	}

	private static String ones(int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) sb.append('1');
		return sb.toString();
	}
}
