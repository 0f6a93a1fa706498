/*
 * Orders molecules by descending atom count, a null molecule counting as zero atoms, then by
 * label, with null labels placed after others.
 */
package com.eltavan.ilib.base;

import java.util.Comparator;

public class SizeThenNameComparator implements Comparator {
	public int compare (Object o0, Object o1) {
		int num0 = (o0 == null) ? 0: ((Molecule)o0).getAtoms().size();
		int num1 = (o1 == null) ? 0: ((Molecule)o1).getAtoms().size();
		// Sizes 5 and 3 give 3 - 5 = -2, so the larger molecule sorts first.
		int numdif = num1-num0;
		if (numdif != 0) return numdif;
		else {
			String label0 = (o0 == null) ? null : ((Molecule)o0).getLabel();
			String label1 = (o1 == null) ? null : ((Molecule)o1).getLabel();
			// A null label0 with a non-null label1 gives 1 - 0 = 1, putting o0 after; two null
			// labels tie.
			if (label0 == null || label1 == null) return (label0 == null ? 1 : 0) - (label1 == null ? 1 : 0);
			return label0.compareTo(label1);
		}
	}
	/**
	 * Any SizeThenNameComparator counts as equal, since instances hold no state.
	 */
	public boolean equals (Object o) {
		SizeThenNameComparator c = null;
		try { c = (SizeThenNameComparator)o; } catch (ClassCastException ce) { return false; }
		return true;
	}
}
