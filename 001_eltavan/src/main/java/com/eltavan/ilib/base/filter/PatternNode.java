package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Graph;

/**
 * A node of a query pattern; it matches atoms.
 */
public abstract class PatternNode extends Graph {

	private String name;

	/**
	 * @param atom the Atom to test
	 */
	public abstract boolean matches(Object atom);

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return toString();
	}

	public boolean equals(Object o) {
		return o == this;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}
}
