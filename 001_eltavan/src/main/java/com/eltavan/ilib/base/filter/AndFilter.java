/*
 * Combines two bond filters: the second runs only when the first accepts, with the same parent.
 */
package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;

/**
 * Accepts a bond that both filters accept.
 */
public class AndFilter implements Filter {

	private Filter first, second;

	public AndFilter(Filter first, Filter second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Passes a null parent on to both inner filters.
	 */
	public boolean accepts(Bond b) {
		return accepts(b, null);
	}

	public boolean accepts(Bond b, Molecule parent) {
		return first.accepts(b, parent) && second.accepts(b, parent);
	}
}
