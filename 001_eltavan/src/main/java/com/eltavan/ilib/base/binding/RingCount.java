package com.eltavan.ilib.base.binding;

import java.util.Iterator;

import com.eltavan.ilib.base.Molecule;

/** The number of rings of the group's molecules. */
public class RingCount extends ElementBinding {

	public float getValue() {
		int count = 0;
		for (Iterator it = group.memberIterator(); it.hasNext();)
			count += ((Molecule) it.next()).getRingSet().faceCount();
		return count;
	}
}
