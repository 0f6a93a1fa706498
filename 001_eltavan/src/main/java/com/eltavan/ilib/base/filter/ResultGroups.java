package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.kekule.BondMatch;
import com.eltavan.ilib.base.kekule.BondPair;
import com.eltavan.ilib.base.kekule.GraphMatcher;
import com.eltavan.ilib.base.kekule.MatchStack;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A representation of a set of substructures found through a search process
 * 
 * 
 */
public class ResultGroups {

	GraphMatcher source;

	public ResultGroups(Vector groups, SubstructureQuery query) {
		this.groups = groups;
		if(query.isEmpty() && query != null)
			if(query.pattern != null)
				if (query.pattern.indexOf(marker) != -1)
					this.filtered = true;
		this.query = query;
	}

	public ResultGroups(SubstructureQuery query, GraphMatcher source) {
		this.source = source;
		this.query = query;
		this.candidates = source.getSolutions();
	}

	// Groups of atoms (AtomList)
	Vector groups = null;
	// MatchStacks taken from the source
	Vector candidates = null;
	
	/**
	 * set when the pattern of the query contains the marker
	 */
	private boolean filtered = false;

	private SubstructureQuery query;

	static {
		marker = "".intern();
	}
	static private String marker;

	/**
	 * Take all the contents of another results object into this one.
	 * @param r
	 * @return boolean true if mergeable
	 */
	public boolean absorb(ResultGroups r) {
		if (r == null || r.getQuery() != this.getQuery())
			return false;
		if (candidates != null)
			candidates.addAll(r.candidates);
		if (groups != null)
			groups.addAll(r.resolveGroups());
		return true;
	}

	/**
	 * Given the MatchStacks representing exact matches,
	 * generate a list of AtomLists
	 * 
	 * @return Vector of AtomList
	 */
	public Vector resolveGroups() {
		if(groups != null )
			return groups;
		if(candidates == null)
		{ 
			this.groups = null;
			return null;
		}
		// Track previously seen groups of atoms, create no duplicates.
		Vector condensed = new Vector();
		Vector out = new Vector();
		// Iterate to build groups of Atoms from BondPairs,
		// discarding non-unique Atom groups
		for (int i = 0; i < candidates.size(); i++) {
			// Set of Atom objects
			Set items = allItems((MatchStack) candidates.elementAt(i));
			if (!containsGroup(items, condensed)) {
				Vector tempVect = new Vector(items);
				condensed.add(tempVect);
				AtomList result;
				result = new AtomList(tempVect);
				out.add(result);
			}
		}
		this.groups = out;
		return this.groups;
	}
	
	
	/**
	 * Given a list of MatchStacks representing all exact matches,
	 * generate a list of AtomLists where each AtomList is an isolated
	 * match of the desired search pattern.
	 */
	public Vector collectGroups() {
		if(filtered)
			return groups;
		if(candidates == null)
			return null;
		// Track previously seen groups of atoms, create no duplicates.
		Vector condensed = new Vector();
		Vector out = new Vector();
		// Iterate to build groups of Atoms from BondPairs,
		// discarding non-unique Atom groups
		for (int i = 0; i < candidates.size(); i++) {
			// Set of Atom objects
			Set items = itemsFor((MatchStack) candidates.elementAt(i));
			if (!containsGroup(items, condensed)) {
				Vector tempVect = new Vector(items);
				condensed.add(tempVect);
				AtomList result = new AtomList(tempVect);
				out.add(result);
			}
		}
		return out;
	}

	public Vector collectGroupsByLevel(int n) {
		if(candidates == null)
			return null;
		// Track previously seen groups of atoms, create no duplicates.
		Vector condensed = new Vector();
		Vector out = new Vector();
		// Iterate to build groups of Atoms from BondPairs,
		// discarding non-unique Atom groups
		for (int i = 0; i < candidates.size(); i++) {
			// Set of Atom objects
			Set items = itemsAtLevel(
					(MatchStack) candidates.elementAt(i), n);
			if (!containsGroup(items, condensed)) {
				Vector tempVect = new Vector(items);
				condensed.add(tempVect);
				AtomList result = new AtomList(tempVect);
				out.add(result);
			}
		}
		return out;
	}
	
	/**
	 * All atoms having an isolated graph of the substructure 
	 * specified by the MatchStack, according to the given string
	 * 
	 * @param in A {@link MatchStack}
	 * @return Set
	 */
	private Set itemsFor(MatchStack in) {
		return itemsMatching(in, marker);
	}

	/**
	 * All atoms having an isolated graph of the substructure 
	 * specified by the MatchStack, according to the given string
	 * 
	 * @param in A {@link MatchStack}
	 * @return Set
	 */
	private Set itemsAtLevel(MatchStack in, int level) {
		return itemsMatching(in, marker + level);
	}
	
	/**
	 * All atoms having an isolated graph of the substructure 
	 * specified by the MatchStack, according to the given string
	 * 
	 * @param in A {@link MatchStack}
	 * @return Set
	 */
	private Set itemsMatching(MatchStack in, String contains) {
		// Collection of Atoms known to be in this Set;
		// prevents duplicate atoms being put into return value
		HashSet found = new HashSet();
		Set out = new HashSet();
		Iterator it = in.iterator();
		while (it.hasNext()) {
			// The BondMatch structure (!)
			BondMatch bm = (BondMatch) it.next();
			// The BondPair structure nested inside the BondMatch
			BondPair bp = bm.getMatch();
			com.eltavan.ilib.base.kekule.Bond out1, target;
			// Whichever bond has a valid Atom reference is the new one.
			if (bp.getFirst().start.isAtom()
					&& bp.getFirst().end.isAtom()) {
				out1 = bp.getFirst();
				target = bp.getSecond();
			} else if (bp.getSecond().start.isAtom()
					&& bp.getSecond().end.isAtom()) {
				out1 = bp.getSecond();
				target = bp.getFirst();
			} else
				return null;
			String sym = target.start.getName();
			if ((contains.length() == 0 || (sym != null && (sym.indexOf(contains) != -1)))
					&& !found.contains(out1.start)) {
				out.add(out1.start);
				found.add(out1.start);
			}
			sym = target.end.getName();
			if ((contains.length() == 0 || (sym != null && (sym.indexOf(contains) != -1)))
					&& !found.contains(out1.end)) {
				out.add(out1.end);
				found.add(out1.end);
			}
		}
		return out;
	}

	/**
	 * @param newItems Set of Atoms to be checked
	 * @param groups Vector containing previous groups
	 * @return boolean True if the new group already exists in groups list
	 */
	private boolean containsGroup(Set newItems, Vector groups) {
		if (groups == null || groups.size() == 0)
			return false;
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			Collection items = (Collection) it.next();
			if (newItems.size() == items.size() && newItems.containsAll(items))
				return true;
		}
		return false;
	}
	
	/** 
	 * Set of ALL atoms having an isolated graph of the substructure specified by the MatchStack
	 * 
	 * @param in A {@link MatchStack}
	 * @return Set
	 */
	private Set allItems(MatchStack in) {
		return itemsMatching(in, "".intern());
	}

	public SubstructureQuery getQuery() {
		return query;
	}

	/**
	 * Removes groups having fewer than min bonds between their own atoms.
	 * @param min
	 */
	public void removeSmallGroups(int min) {
		resolveGroups();
		Iterator rss = resolveGroups().iterator();
		while (rss.hasNext()) {
			int bondEnds = 0;

			AtomList set = (AtomList) rss.next();
			Iterator atoms = set.iterator();
			while (atoms.hasNext()) {
				Atom next = (Atom) atoms.next();
				Iterator bonds = next.bonds.iterator();
				while (bonds.hasNext()) {
					Bond b = (Bond) bonds.next();
					if (set.contains(b.getAtom()))
						bondEnds++;
				}
			}
			if ((bondEnds / 2) < min)
				rss.remove();
		}
	}

	/** 
	 * 
	 * @return int size of resultGroups,
	 */
	public int groupCount() {
		if(this.resolveGroups() == null )
			return 0;
		return this.resolveGroups().size();
	}
	
}
