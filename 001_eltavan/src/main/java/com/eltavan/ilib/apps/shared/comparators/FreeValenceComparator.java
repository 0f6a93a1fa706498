package com.eltavan.ilib.apps.shared.comparators;

import com.eltavan.ilib.base.Atom;

import java.util.Comparator;

/** Orders atoms by free valence, largest first. */
public class FreeValenceComparator implements Comparator {
	public int compare(Object o0, Object o1) {
		return ((Atom) o1).getFreeValence() - ((Atom) o0).getFreeValence();
	}
}
