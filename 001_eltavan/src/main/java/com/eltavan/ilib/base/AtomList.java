/*
 * Holds atoms in a raw Vector and provides set operations, geometry checks and weight sums over
 * them. Membership is tested two ways: intersect, join, sameElements and bonds go through equals,
 * which for atoms is Graph.matches, while sharedWith and contains compare object identity.
 * withElement and join build a new list on a cloned Vector, whereas add, setFlags and clearFlags
 * change this list and return it for chaining. Most loops read the shared static Graph.stopFlag
 * and end early once it is nonzero, so results can then be partial.
 */
package com.eltavan.ilib.base;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.vecmath.Vector3f;

/**
 * Collections of atoms, and various utilities and abstractions on collections of atoms.
 * @see Atom
 */
public class AtomList implements Serializable {

	private static final long serialVersionUID = -1146164297280298108L;

	/**
	 * Text that toString places between the atom entries and the planarity result; set once by the
	 * static block below.
	 */
	static private String suffix;
	// the suffix is stored XOR-encoded
	static {
		String s0 = "";
		char[ ] c5 = s0.toCharArray();
		for (int i5=0; i5<c5.length; i5++) {
			int key;
			switch (i5 % 5) {
				case 0: key = 47; break;
				case 1: key = 20; break;
				case 2: key = 69; break;
				case 3: key = 10; break;
				default: key = 40; break;
			}
			c5[i5] = (char) (c5[i5] ^ key);
		}
		suffix = new String(c5).intern();
	}
	
	/**
	 * Raw Vector expected to hold Atom objects; getElement and the loops cast each entry to Atom,
	 * so any other type fails with ClassCastException. It is public and returned by getElements,
	 * so callers can change it directly.
	 */
	@SuppressWarnings("unchecked")
	public Vector elements;
	public AtomList () { elements = new Vector(); }
	/**
	 * Starts a list with the given atom as its single element.
	 */
	public AtomList (Atom parent) { elements = new Vector(); elements.addElement(parent); }
	/**
	 * Adopts the given Vector as is, so the list and the caller share it and each sees the other's
	 * changes.
	 */
	@SuppressWarnings("unchecked")
	public AtomList (Vector elements) { this.elements = elements; }
	public Vector getElements() { return elements; }
	public int size() {return elements.size();}
	public Atom getElement(int i) {return (Atom)elements.elementAt(i);}
	
	/**
	 * Appends in place, keeping duplicates, and returns this for chaining.
	 */
	@SuppressWarnings("unchecked")
	public AtomList add (Atom a) { elements.addElement(a); return this; }
	
	@SuppressWarnings("unchecked")
	public java.util.Iterator iterator() {return elements.iterator();}
	
	
	/**
	 * Leaves this list unchanged: the Vector is shallow-cloned, so the new list holds the same
	 * Atom objects plus a.
	 */
	@SuppressWarnings("unchecked")
	public AtomList withElement (Atom a) {
		Vector v = (Vector)elements.clone(); 
		v.addElement(a); 
		return new AtomList(v);
	}
	/**
	 * Compares every pair with equals, so an atom of other is added once per atom here that it
	 * matches; with other [a] and this [b, c], both matching a, the result is [a, a]. Order
	 * follows other. The stop flag is read once before the loops, and if it is already nonzero
	 * each loop leaves after its first step.
	 */
	@SuppressWarnings("unchecked")
	public AtomList intersect (AtomList other) {
		boolean stop=(Graph.stopFlag != 0);
		Vector v = new Vector();
		for (Atom a0: (Vector<Atom>)other.elements) {
			for (Atom a1: (Vector<Atom>)this.elements) {
				if (a0.equals(a1)) v.add(a0);
				if (stop) break;
			}
			if (stop) break;
		}
		return new AtomList(v);
	}
	
	/** The atoms of this list that are also in the other, the same objects. */
	public AtomList sharedWith(AtomList other) {
		AtomList shared = new AtomList();
		for (int i = 0; i < size(); i++) {
			for (int j = 0; j < other.size(); j++) {
				// Identity, not equals, decides here; the result follows this list's order, and an
				// atom is added once for each identical entry in other.
				if (getElement(i) == other.getElement(j)) shared.add(getElement(i));
			}
		}
		return shared;
	}

	public boolean isSingle() {
		if (elements.size() == 1) return true;
		else return false;
	}
	/**
	 * Returns a copy of this list followed by each atom of other that equals none of this list's
	 * atoms. Only this list is checked, so two matching atoms that are both in other and absent
	 * here are both appended.
	 */
	@SuppressWarnings("unchecked")
	public AtomList join (AtomList other) {
		Vector v = (Vector)elements.clone();
		Iterator i = other.elements.iterator();
		while (i.hasNext()) {
			boolean found = false;
			Atom a0 = (Atom)i.next();
			for (Atom a2: (Vector<Atom>)this.elements) {
				if (a0.equals(a2)) { found = true; break; }
			}
			if (!found) v.addElement(a0);
				if (Graph.stopFlag != 0) break;
		}
		return new AtomList(v);
	}
	
	/**
	 * Returns a new Vector of the same atoms ordered by HashCodeComparator; the backing Vector
	 * keeps its order.
	 */
	@SuppressWarnings("unchecked")
	public Vector sortedElements () {
		Object[ ] array = elements.toArray();
		Arrays.sort(array, new HashCodeComparator());
		Vector v = new Vector();
		for (int i = 0; i < array.length; i++) {
			v.addElement(array[i]);
			if (Graph.stopFlag != 0) break;
		}
		return v;
	}
	
	
	/**
	 * Sets flag f on each atom in place and returns this; clearFlags below undoes it the same way.
	 */
	public AtomList setFlags(int f) {
		for (Atom a: (Vector<Atom>)elements) {
			a.setFlag(f);
			if (Graph.stopFlag != 0) break;
		}
		return this;
	}
	
	public AtomList clearFlags(int f) {
		for (Atom a: (Vector<Atom>)elements) {
			a.clearFlag(f);
			if (Graph.stopFlag != 0) break;
		}
		return this;
	}
		
	
	
	/**
	 * Compares lengths, then both lists sorted by HashCodeComparator, pairwise with equals, so it
	 * relies on matching atoms landing at the same sorted position. Two empty lists count as the
	 * same.
	 */
	public boolean sameElements (AtomList other) {
		if (elements.size() != other.elements.size()) return false;
		Vector sp = this.sortedElements();
		Vector op = other.sortedElements();
		for (int i = 0; i < sp.size(); i++) {
			if (! sp.elementAt(i).equals(op.elementAt(i))) return false;
			if (Graph.stopFlag != 0) break;
		}
		return true;
	}
	
	/**
	 * Identity test, unlike Vector.contains, which would go through equals.
	 */
	public boolean contains (Atom a) {
		for (Object o: elements) {
			if (o == a) return true;
		}
		return false;
	}
	
	/**
	 * Lists of up to three atoms count as planar without looking at coordinates. For longer lists
	 * every atom must have coordinates, and each atom from index 3 on must be coplanar with the
	 * first three.
	 */
	public boolean isPlanar () {
		if (elements.size() <= 3) return true;
		if (! ((Atom)elements.elementAt(0)).hasCoordinates()) return false;
		if (! ((Atom)elements.elementAt(1)).hasCoordinates()) return false;
		if (! ((Atom)elements.elementAt(2)).hasCoordinates()) return false;
		for (int i = 3; i < elements.size(); i++) {
			if (! ((Atom)elements.elementAt(i)).hasCoordinates()) return false;
			if (! GeometryUtils.isCoplanar(
					(Atom)elements.elementAt(0), (Atom)elements.elementAt(1), (Atom)elements.elementAt(2), (Atom)elements.elementAt(i) )
					) return false;
			if (Graph.stopFlag != 0) break;
		}
		return true;
	}
	
	/**
	 * Fails when any atom with exactly three neighbours is not coplanar with them; atoms of any
	 * other degree are not checked, and an empty list passes.
	 */
	public boolean hasValidGeometry () {
		for (int i = 0; i < elements.size(); i++) {
			Atom a0 = (Atom)elements.elementAt(i);
			if (
				((Atom)elements.elementAt(i)).degree() == 3 && 
				(! GeometryUtils.isCoplanar(a0, a0.neighbour(0), a0.neighbour(1), a0.neighbour(2)))
			) return false;
			if (Graph.stopFlag != 0) break;
		}
		return true;
	}
	
	
	
	/**
	 * Sum of atom weights, skipping atoms that have flag 4 set.
	 */
	public float sumWeightFiltered () {
		float sum = 0;
		for (Atom a: (Vector<Atom>)this.elements) {
			if (! a.hasFlag(4)) 
				sum += a.weight();
			if (Graph.stopFlag != 0) break;
		}
		return sum;
	}
	
	/** Sum of atom weights. */
	public float sumWeight () {
		float sum = 0;
		for (Atom a: (Vector<Atom>)this.elements) {
			sum += a.weight();
			if (Graph.stopFlag != 0) break;
		}
		return sum;
		
	}
	/**
	 * Returns null for a missing or empty list. Otherwise it sums each positive-weight atom's
	 * offset from the centroid scaled by its weight, divides by the total of those weights and
	 * adds the centroid back, which gives the weighted mean position whatever point centroid
	 * returns: with the centroid at x=2, atoms at x=0 weight 1 and x=4 weight 3 give offsets -2
	 * and 6, so 4/4 = 1 and the result is x=3. If no atom has positive weight, the centroid itself
	 * is returned.
	 */
	public Vector3f centerOfMass(){
		if ((elements==null)||(elements.isEmpty()))
			return null;
		Vector3f average=GeometryUtils.centroid(elements);
		Vector3f tempq=new Vector3f();
		float n=0;
		for (Iterator iter = iterator(); iter.hasNext();) {
			Atom elem= (Atom) iter.next();
			if (elem.weight()>0){
				Vector3f temp=new Vector3f(average);
				temp.sub(elem.getPoint3d());
				temp.scale(elem.weight());
				// Subtracting centroid minus point adds point minus centroid.
				tempq.sub(temp);
				n+=elem.weight();
			}
			if (Graph.stopFlag != 0) break;
		}
		  Vector3f result=new Vector3f(average);
		  if (n>0) tempq.scale(1.0F / n);
		  result.add(tempq);
		return result;

	}
	
	
	/**
	 * New Vector of the atoms whose selected field is set, in list order.
	 */
	@SuppressWarnings("unchecked")
	public Vector selectedAtoms () {
		Vector r = new Vector();
		for (Atom a: (Vector<Atom>)elements) {
			if (a.isSelected()) r.add(a);
			if (Graph.stopFlag != 0) break;
		}
		return r;
	}
	/**
	 * Pairs each atom with every bond target that is also in this list, giving the bonds inside
	 * the list; membership uses Vector.contains and so equals. Duplicates collapse only as far as
	 * AtomBond's equals and hashCode allow, and the order is that of the HashSet.
	 */
	@SuppressWarnings("unchecked")
	public java.util.Iterator bonds() {
		boolean stop=(Graph.stopFlag != 0);
		java.util.Set h = new java.util.HashSet();
		for (Atom a: (Vector<Atom>)elements) {
			for (java.util.Iterator i = a.bondIterator(); i.hasNext(); ) {
				Atom a2 = ((Bond)i.next()).getAtom();
				if (this.elements.contains(a2)) {
					h.add(new AtomBond(a, a2));
				}
				if (stop) break;
			}
			if (stop) break;
		}
		return h.iterator();
	}
	
	/**
	 * Lists each atom's description and name, each ending in a comma, after an opening bracket,
	 * then appends suffix and the isPlanar result, so printing also runs the planarity check.
	 */
	public String toString() {
		String r = "";
		for (Atom a: (Vector<Atom>)elements) {
			r += a.getDescription() + " " + a.getName() + ",";
			if (Graph.stopFlag != 0) break;
		}
		return ("[" + r) + suffix + isPlanar();
	}
}
