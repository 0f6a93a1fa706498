/*
 * Holds a name and the string values collected under it, starting with one. It prints as its name
 * and sorts against any object by that object's toString.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.util.Vector;

public class NamedValueList implements Comparable {
	String name;
	Vector values = new Vector();
	
	public NamedValueList(String n, String value) {
		name = n;
		values.add(value);
	}
	
	public void addValue(String value) {
		// Duplicates are kept and order of addition is preserved.
		values.add(value);
	}
	
	/** {@inheritDoc} */
	public String toString() {
		return name;
	}
	
	/** {@inheritDoc} */
	public int compareTo(Object o) {
		return name.compareTo(o.toString());
	}

}
