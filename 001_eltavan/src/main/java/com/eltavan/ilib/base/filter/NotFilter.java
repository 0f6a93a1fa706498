package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;

/**
 * Filter accepts if contained Filter does not.
 * 
 * 
 */
public class NotFilter implements Filter {

	Filter inner;

	/**
	 * @param f the filter to negate
	 */
	public NotFilter(Filter f) {
		inner = f;
	}

	static {
		prefix = "".intern();
	}
	static private String prefix;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.eltavan.ilib.base.filter.Filter#accepts(com.eltavan.ilib.base.Bond,
	 *      com.eltavan.ilib.base.Molecule)
	 */
	public boolean accepts(Bond b, Molecule parent) throws ClassCastException {
		return !inner.accepts(b, parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return prefix + inner + "".intern();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		NotFilter f;
		try {
			f = (NotFilter) o;
		} catch (ClassCastException e) {
			return false;
		}
		return f != null && inner.equals(f.inner);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return inner.hashCode();
	}

	/**
	 * @see com.eltavan.ilib.base.filter.Filter#accepts(Bond)
	 */
	public boolean accepts(Bond b) throws ClassCastException {
		return this.accepts(b, null);
	}
}
