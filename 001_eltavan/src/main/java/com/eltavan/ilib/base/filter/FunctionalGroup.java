package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GraphItem;

/** A bond of a search pattern, matched against the bonds of a molecule. */
public abstract class FunctionalGroup extends GraphItem {
	public abstract boolean matches(Bond bond);
}
