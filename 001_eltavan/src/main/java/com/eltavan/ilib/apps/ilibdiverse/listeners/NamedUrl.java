/*
 * Pairs a display name with a URL. It prints as the name and sorts by comparing that name with the
 * other object's toString.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.net.URL;

public class NamedUrl implements Comparable {
	
	URL url;
	String name;

	public NamedUrl(String n, URL u) {
		this.url = u;
		this.name = n;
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
