package com.eltavan.ilib.base;

import java.util.Comparator;

public class SizeThenNameComparator implements Comparator {
	public int compare (Object o0, Object o1) {
		int num0 = (o0 == null) ? 0: ((Molecule)o0).getAtoms().size();
		int num1 = (o1 == null) ? 0: ((Molecule)o1).getAtoms().size();
		int numdif = num1-num0;
		if (numdif != 0) return numdif;
		else {
			return ((Molecule)o0).getLabel().compareTo(((Molecule)o1).getLabel());
		}
	}
	public boolean equals (Object o) {
		SizeThenNameComparator c = null;
		try { c = (SizeThenNameComparator)o; } catch (ClassCastException ce) { return false; }
		return true;
	}
}
