/*
 * Bonds are held in an atom's items and point at a target atom, and opposite finds the bond held
 * by that target which points back, so two Bond objects make up one link. Each bond carries its
 * order (1 to 3 expected; other values are logged but kept), ring membership, several public marks
 * used by drawing and scoring, and a lazily created FlagSet whose bits back the highlight, hide,
 * lock, flag, visible, freeze and pin accessors. Changing the order invalidates the affected
 * atoms. equals uses identity between bonds but falls back to GraphItem matching for other items.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.options.Log;

import java.io.Serializable;

/**
 * An atom-to-atom connection with a specific order, owned by an atom.
 * @see Atom
 * @see AtomList
 */
public class Bond extends GraphItem implements Serializable {

	private static final long serialVersionUID = -5667491206301875653L;

	/**
	 * Messages used by the constructor's error log and by toString; filled by the static block
	 * below.
	 */
	private static String[] labels;
	// the labels are stored XOR-encoded
	static {
		String[] encoded = { "", "", "" };
		labels = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			char[] cs = encoded[k].toCharArray();
			for (int i = 0; i < cs.length; i++) {
				int key;
				switch (i % 5) {
					case 0: key = 25; break;
					case 1: key = 65; break;
					case 2: key = 118; break;
					case 3: key = 63; break;
					default: key = 84; break;
				}
				cs[i] = (char) (cs[i] ^ key);
			}
			labels[k] = new String(cs).intern();
		}
	}

	/**
	 * Bond order; the constructor expects 1 to 3, while setOrder accepts any value.
	 */
	private int order;
	/**
	 * The atom this bond points to, also returned by getGraph.
	 */
	private Atom atom;
	public boolean marked = false;
	/**
	 * Public and read directly by sameOrderAs; setInRing writes the same field.
	 */
	public boolean inRing = false;
	private boolean inverted=false;
	private boolean pending = false;
	/**
	 * Also marks the bond pending until clearPending is called; isInverted and isReversed report
	 * the same field.
	 */
	public Bond setInverted(boolean inverted) {
		pending = true; this.inverted=inverted; return this;
	}
	public boolean isInverted() {
		return inverted;
	}
	public boolean isReversed() {
		return inverted;
	}
	public boolean isNotInverted() {
		return !inverted;
	}
	public Bond clearPending() {
		pending = false;
		return this;
	}
	public boolean isPending() { return pending; }
	private boolean flipped=false;
	/**
	 * Separate from the hide bit; isHidden reads the FlagSet, not this field.
	 */
	public boolean hidden=false;
	/**
	 * A bond's graph is its target atom, which is what GraphItem.setSelectedIn walks.
	 */
	public Graph getGraph() { return atom; }
	public Bond setInRing(boolean b) { this.inRing = b; return this; }
	public boolean isInRing() { return inRing; }
	public boolean isFlipped() { 
		return flipped; 
	}
	public Bond setFlipped(boolean f) { this.flipped = f; return this; }

	/**
	 * An order outside 1 to 3 is logged as an error but still stored; construction does not fail.
	 */
	public Bond(Atom a, int order) { 
		this.order = order;
		if ((this.order < 1) || (this.order > 3)) {
			Log.error(labels[0]+order);
		}
		this.atom = a;
	}
	/**
	 * Invalidates only the target atom; setOrderTo also invalidates the other end.
	 */
	public Bond setOrder(int order) { this.order = order; this.getAtom().invalidate(); return this;}
	public Atom getAtom() { return atom; }
	public Atom getNeighbor() { return getAtom(); }
	public Atom getTarget() { return getAtom(); }
	/**
	 * Visiting is recorded as selection, so deselect or reset clears it.
	 */
	public Bond markVisited() { select(); return this; }
	/** Records the atom a drawing reached this bond from. */
	public Bond setVisitedFrom(Graph g) { visitedFrom = g; return this; }
	private Graph visitedFrom = null;
	/** Set on the half-bond whose pair was already scored from the other atom. */
	public boolean bogus = false;
	/** Set on a bond that is never drawn. */
	public boolean suppressed = false;
	/** Marks the bond as drawn: an atom label leaves room for it. */
	public Bond markDrawn() { freeze(); return this; }
	/** Marks the half-bond held by the given atom, so the pair is scored once. */
	public Bond detach(Vertex v) {
		// The argument is not read; the paired bond found by opposite is marked bogus, and nothing
		// happens if there is none.
		Bond back = opposite();
		if (back != null) back.bogus = true;
		return this;
	}
	/**
	 * Finds the target atom's bond to a2, sets its order and invalidates both atoms; that bond
	 * must exist, since bondTo returns null otherwise.
	 */
	public void setOrderTo(Atom a2, int order) {
		bondTo(a2).setOrder(order);
		a2.invalidate();
		this.getAtom().invalidate();
	}
	
	public void applyOrder(Atom a2, int order) { setOrderTo(a2, order); }
	public Bond getPartner() { return opposite(); }

	/**
	 * For each bond held by the target atom, checks whether that bond's own target holds this very
	 * bond, and returns the first such bond, the one pointing back; null if none. The stop flag is
	 * read once up front, so if it is already set only the first candidate is tried.
	 */
	public Bond opposite () {
		boolean stop=(Graph.stopFlag != 0);	
		for (int i=0; i<getAtom().items.size(); i++) {
			Bond i2 = getAtom().bond(i);
			for (int i3=0; i3<i2.getAtom().items.size(); i3++) {
				if (i2.getAtom().bond(i3) == this) return i2;
				if (stop) break;
			}
			if (stop) break;
		}
		return null;
	}
	
	/**
	 * Searches the bonds held by the target atom for one pointing at atom2, by identity; null if
	 * none is found or the stop flag cuts the search.
	 */
	public Bond bondTo(Atom atom2) {
		for (int i=0; i<getAtom().items.size(); i++) {
			if (getAtom().bond(i).getAtom() == atom2) 
				return getAtom().bond(i);
			if (Graph.stopFlag != 0) break;
		}
		return null;
	}

	public Bond reverseFrom(Atom atom2) { return bondTo(atom2); }
	public Bond getPartnerOf(Atom atom2) { return bondTo(atom2); }

	public int getOrder() { return order; }
	
	/**
	 * Order digit followed by one of two labels chosen by inRing.
	 */
	public String toString() {
		return ("" + getOrder()) + ((inRing)? labels[1]: labels[2]) + "";
	}
	
	/**
	 * Ring membership and order must both agree; the atoms are not compared. GraphItem.matches
	 * uses this between two bonds.
	 */
	public boolean sameOrderAs (Bond a) {
		return (a.inRing == this.inRing) && (a.order == this.order);
	}


	/**
	 * Casts o to GraphItem, so any other type throws ClassCastException. Between two bonds only
	 * identity counts; against other items, such as pattern bonds, GraphItem.matches decides.
	 */
	public boolean equals (Object o) {
		if (! ((GraphItem)o).isBond()) return super.equals(o);
		else return o == this;
	}
	
	public boolean isHighlighted() { return getFlags().isBit0(); }
	public void highlight() {getFlags().setBit0();}
	public boolean isHidden() { return getFlags().isBit1(); }
	public void hide () { getFlags().setBit1(); }
	/**
	 * Clears bit 1, the bit hide sets.
	 */
	public void unhide () { getFlags().clear(1); }

	
	public boolean isLocked() { return getFlags().isBit2(); }
	public void lock () { getFlags().setBit2(); }
	
	
	public boolean isFlagged() { return getFlags().isBit3(); }
	public void flag () { getFlags().setBit3(); }
	public boolean isVisible() { return getFlags().isBit4(); }
	/**
	 * Sets bit 4, which isVisible then reports as true.
	 */
	public void resetVisible() {getFlags().setBit4(); }
	
	/**
	 * Created on first use by getFlags, so a bond that no flag method touches carries none.
	 */
	private FlagSet flags = null;
	private FlagSet getFlags() {
		if (flags == null) flags = new FlagSet();
		return flags;
	}
	
	public boolean isPinned() { return getFlags().isBit10(); }
	
	public boolean isFrozen() { return getFlags().isBit5(); }
	public void freeze () { getFlags().setBit5(); }
	public void thaw () { getFlags().clearBit5(); }
	public boolean isLockedOrFlagged() {
		return isLocked() || isFlagged();
	}
}
