package com.eltavan.ilib.base.binding;

import java.util.Iterator;

import com.eltavan.ilib.base.Molecule;

/** The number of atoms of the group's molecules. */
public class AtomCount extends ElementBinding {

	public float getValue() {
		int count = 0;
		for (Iterator it = group.memberIterator(); it.hasNext();)
			count += ((Molecule) it.next()).atomCount();
		return count;
	}
}
