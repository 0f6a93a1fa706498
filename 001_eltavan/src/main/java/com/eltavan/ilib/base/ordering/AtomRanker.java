package com.eltavan.ilib.base.ordering;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.c.Factor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/** Ranks the atoms of a molecule independently of the order they were given in. */
public class AtomRanker {

	/**
	 * Gives each atom a rank (its Factor) from its element, charge, bonds and,
	 * round by round, the ranks of its neighbours, until the ranks split no further.
	 */
	public static void prepare(Molecule m) {
		Vector atoms = m.getAtoms();
		Map keys = new HashMap();
		for (Iterator i = atoms.iterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			keys.put(a, a.getAtomicNumber() + "/" + a.getCharge() + "/" + a.getNeighborCount() + "/" + a.getBondOrderSum());
		}
		int classes = -1;
		Map ranks = rank(atoms, keys);
		while (new TreeSet(ranks.values()).size() > classes) {
			classes = new TreeSet(ranks.values()).size();
			Map next = new HashMap();
			for (Iterator i = atoms.iterator(); i.hasNext();) {
				Atom a = (Atom) i.next();
				String[] around = new String[a.getNeighborCount()];
				for (int k = 0; k < around.length; k++) {
					around[k] = String.format("%08d/%d", ranks.get(a.getNeighbor(k)), a.bond(k).getOrder());
				}
				Arrays.sort(around);
				next.put(a, String.format("%08d", ranks.get(a)) + Arrays.toString(around));
			}
			ranks = rank(atoms, next);
		}
		for (Iterator i = atoms.iterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			a.factor = new Factor((Integer) ranks.get(a));
		}
	}

	// numbers the distinct keys in their sorted order
	private static Map rank(Vector atoms, Map keys) {
		Vector sorted = new Vector(new TreeSet(keys.values()));
		Map ranks = new HashMap();
		for (Iterator i = atoms.iterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			ranks.put(a, sorted.indexOf(keys.get(a)));
		}
		return ranks;
	}
}
