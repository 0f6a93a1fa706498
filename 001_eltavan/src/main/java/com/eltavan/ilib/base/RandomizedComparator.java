package com.eltavan.ilib.base;

import java.util.Comparator;

/** 
 * Orders molecules by descending total valence. When both values are positive,
 * the difference is randomly scaled down half of the time, never to zero, so
 * the order stays consistent.
 * 
 * @see Molecule
 */
public class RandomizedComparator implements Comparator {
	
	public int compare (Object o0, Object o1) {
		int i = ((Molecule)o1).totalValence() - ((Molecule)o0).totalValence();
		if ((((Molecule)o0).totalValence() > 0) && (((Molecule)o1).totalValence()>0)) {
			if (0.5 > Math.random()) return Integer.signum(i) * (1 + (int)(Math.random() * Math.abs(i)));
			else return i;
		} else {
			return i;
		}
	}
	
	
}
