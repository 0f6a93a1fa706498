package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;

/**
 * A test on a bond, the bond part of a query pattern.
 */
public interface Filter {

	public boolean accepts(Bond b);

	public boolean accepts(Bond b, Molecule parent);
}
