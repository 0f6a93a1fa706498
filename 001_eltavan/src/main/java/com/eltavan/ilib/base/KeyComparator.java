/*
 * Orders Bond objects by the Factor of each bond's atom: a null first factor ties with null and
 * sorts after a non-null one. Built only through the AccessToken constructor.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.base.c.Factor;

import java.util.Comparator;

class KeyComparator implements Comparator {
	
	private KeyComparator() {
		}
	
	public int compare(Object o1, Object o2) {
		Factor f1 = ((Bond)o1).getAtom().factor;
		Factor f2 = ((Bond)o2).getAtom().factor;
		
		if (f1 == null) {
			if (f2 == null)
				return 0;
			else return 1;
			}
		
		return f1.compareTo(f2);
		}

	KeyComparator(AccessToken token) {
		this();
		}

	}
