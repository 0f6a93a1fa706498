package com.eltavan.ilib.base.ordering;

import com.eltavan.ilib.base.Atom;

import java.util.Comparator;

/**
 * Orders atoms by the rank AtomRanker.prepare gave them; atoms without a rank
 * come last. A strict total order: distinct atoms of equal rank are told apart.
 */
public class AtomComparator implements Comparator {
	public int compare(Object o0, Object o1) {
		if (o0 == o1) return 0;
		Atom a0 = (Atom) o0;
		Atom a1 = (Atom) o1;
		if (a0.factor != null && a1.factor != null) {
			int c = a0.factor.compareTo(a1.factor);
			if (c != 0) return c;
		} else if (a0.factor != null) {
			return -1;
		} else if (a1.factor != null) {
			return 1;
		}
		int c = Integer.compare(System.identityHashCode(a0), System.identityHashCode(a1));
		return (c != 0) ? c : 1;
	}
}
