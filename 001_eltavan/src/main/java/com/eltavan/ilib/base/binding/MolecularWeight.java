package com.eltavan.ilib.base.binding;

import java.util.Iterator;

import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.Molecule;

/** The weight of the group's molecules; not a number when one holds an element of unknown weight. */
public class MolecularWeight extends ElementBinding {

	public float getValue() {
		float weight = 0;
		try {
			for (Iterator it = group.memberIterator(); it.hasNext();)
				weight += ((Molecule) it.next()).totalWeight();
		} catch (BaseException e) {
			return Float.NaN;
		}
		return weight;
	}
}
