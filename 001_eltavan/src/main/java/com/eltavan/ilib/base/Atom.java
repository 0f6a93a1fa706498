package com.eltavan.ilib.base;

import com.eltavan.ilib.base.c.Factor;
import com.eltavan.ilib.saved.ElementData;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

/**
 * An atom of a structure. Its bonds are the graph items: each chemical bond
 * is a pair of half-bonds, one held by each of the two atoms.
 * Two atoms are equal only when they are the same object.
 *
 * @see Bond
 * @see Molecule
 */
public class Atom extends Graph implements Vertex {

	private static final long serialVersionUID = -2217493960317420671L;

	/** The bonds of this atom: the same Vector as the graph items. */
	public Vector bonds;
	/** Position of this atom in its molecule's atom list, set while copying. */
	public int index;
	public Factor factor;
	public boolean visited = false;
	public boolean selected = false;
	public boolean frozen = false;
	public boolean rigid = false;
	public int ringMode = 0;
	public Object ringData = null;

	private String symbol;
	private String name;
	private int charge = 0;
	private int isotope = 0;
	private FlagSet flags = new FlagSet();
	private boolean flagged = false;
	private boolean marked = false;
	private boolean inRing = false;

	private Vector3f point = new Vector3f();
	private boolean hasPoint = false;
	private Vector2f position = new Vector2f();
	private boolean placed = false;
	private Vector2f restPosition = null;

	private AtomList owner = null;
	private int level = 0;
	private int ringState = 0;
	private AtomList ringPath = null;
	private int score = 0;
	private int labelSize = 0;
	private int radius = 0;
	private int spacing = 0;
	private Vector comments = new Vector();

	// free valence, recomputed after invalidate()
	private int freeValence = 0;
	private boolean valid = false;

	public Atom(String symbol) throws BaseException {
		if (symbol == null) throw new BaseException();
		this.symbol = symbol;
		this.name = symbol;
		bonds = items;
	}

	/* ---- names and labels ---- */

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getSymbol() { return symbol; }
	public String getElement() { return symbol; }
	public String getLabel() { return symbol; }

	public String getDescription() {
		if (charge == 0) return symbol;
		return symbol + ((charge > 0) ? "+" : "-") + Math.abs(charge);
	}

	/** Atoms match only themselves. */
	public boolean matches(Atom other) { return other == this; }

	/**
	 * A line notation of the structure reachable from this atom: atoms in
	 * bond order, branches in parentheses, ring closures as digits.
	 * @param summary leaves out charges
	 * @param showFirst writes this atom's name in front
	 */
	public String describe(boolean summary, boolean showFirst) {
		StringBuffer sb = new StringBuffer();
		if (showFirst) sb.append(getName()).append(':');
		Vector seen = new Vector();
		Map closures = new java.util.HashMap();
		findClosures(null, seen, new Vector(), closures);
		write(null, new Vector(), closures, new int[] { 0 }, summary, sb);
		return sb.toString();
	}

	// records every bond that closes a ring, as its two atoms
	private void findClosures(Atom from, Vector seen, Vector open, Map closures) {
		seen.add(this);
		open.add(this);
		for (Iterator i = bondIterator(); i.hasNext();) {
			Atom next = ((Bond) i.next()).getAtom();
			if (next == from) continue;
			if (open.contains(next) && !closures.containsKey(new AtomBond(this, next))) {
				closures.put(new AtomBond(this, next), null);
			} else if (!seen.contains(next)) {
				next.findClosures(this, seen, open, closures);
			}
		}
		open.remove(this);
	}

	private void write(Atom from, Vector done, Map closures, int[] digits, boolean summary, StringBuffer sb) {
		done.add(this);
		if (!summary && charge != 0) sb.append('[').append(getDescription()).append(']');
		else sb.append(symbol);
		Vector branches = new Vector();
		for (Iterator i = bondIterator(); i.hasNext();) {
			Bond b = (Bond) i.next();
			Atom next = b.getAtom();
			if (next == from) continue;
			AtomBond ab = new AtomBond(this, next);
			if (closures.containsKey(ab)) {
				Integer digit = (Integer) closures.get(ab);
				if (digit == null) {
					digit = Integer.valueOf(++digits[0]);
					closures.put(ab, digit);
				}
				sb.append(orderSign(b)).append(digit);
			} else if (!done.contains(next)) {
				branches.add(b);
			}
		}
		for (int k = 0; k < branches.size(); k++) {
			Bond b = (Bond) branches.elementAt(k);
			if (done.contains(b.getAtom())) continue;
			boolean last = (k == branches.size() - 1);
			if (!last) sb.append('(');
			sb.append(orderSign(b));
			b.getAtom().write(this, done, closures, digits, summary, sb);
			if (!last) sb.append(')');
		}
	}

	private static String orderSign(Bond b) {
		switch (b.getOrder()) {
			case 2: return "=";
			case 3: return "#";
			default: return "";
		}
	}

	public Atom copy() {
		Atom a;
		try {
			a = new Atom(symbol);
		} catch (BaseException e) {
			return null;
		}
		a.name = name;
		a.charge = charge;
		a.isotope = isotope;
		a.flags = (FlagSet) flags.clone();
		a.point = new Vector3f(point);
		a.hasPoint = hasPoint;
		a.position = new Vector2f(position);
		a.placed = placed;
		return a;
	}

	public int getIndex() { return index; }

	public ChangeTrackingVector collectConnected() { return toTreeList(); }

	/* ---- bonds and neighbours ---- */

	/** Bonds this atom to another with both half-bonds; returns this atom's half. */
	public Bond bondWith(Atom other, int order) {
		Bond b = new Bond(other, order);
		bonds.add(b);
		other.bonds.add(new Bond(this, order));
		invalidate();
		other.invalidate();
		return b;
	}
	public Bond addBond(Atom other, int order) { return bondWith(other, order); }

	public Iterator bondIterator() { return bonds.iterator(); }
	public Bond bond(int i) { return (Bond) items.elementAt(i); }
	public Bond bondAt(int i) { return bond(i); }
	public Bond getBond(int i) { return bond(i); }

	public int getNeighborCount() { return bonds.size(); }
	public int degree() { return getNeighborCount(); }
	public int getDegree() { return getNeighborCount(); }
	public int bondCount() { return getNeighborCount(); }
	public int getBondCount() { return getNeighborCount(); }

	public Atom getNeighbor(int i) { return bond(i).getAtom(); }
	public Atom neighborAt(int i) { return getNeighbor(i); }
	public Atom neighbour(int i) { return getNeighbor(i); }
	public Atom bondedAtom(int i) { return getNeighbor(i); }

	public Collection getNeighbors() {
		Vector v = new Vector();
		for (Iterator i = bondIterator(); i.hasNext();) v.add(((Bond) i.next()).getAtom());
		return v;
	}

	public Bond bondTo(Atom other) { return GeometryUtils.findEdgeTo(this, other); }
	public Bond getBondTo(Atom other) { return bondTo(other); }

	public void sortBonds(Comparator c) { Collections.sort(bonds, c); }

	public boolean hasBondOrder(int order) {
		for (Iterator i = bondIterator(); i.hasNext();) {
			if (((Bond) i.next()).getOrder() == order) return true;
		}
		return false;
	}

	public int getDoubleBondCount() {
		int n = 0;
		for (Iterator i = bondIterator(); i.hasNext();) {
			if (((Bond) i.next()).getOrder() == 2) n++;
		}
		return n;
	}

	public int getMultiBondCount() {
		int n = 0;
		for (Iterator i = bondIterator(); i.hasNext();) {
			if (((Bond) i.next()).getOrder() > 1) n++;
		}
		return n;
	}

	public boolean isMemberOf(Vector v) { return v.contains(this); }

	/* ---- chemistry ---- */

	public int getAtomicNumber() { return ElementData.getInstance().getNumber(symbol); }
	public boolean isElement(int number) { return getAtomicNumber() == number; }
	public boolean isHydrogen() { return isElement(1); }
	public boolean isHeteroatom() { return !isElement(1) && !isElement(6); }
	/** True for an aromatic atom: one with a bond marked as aromatic. */
	public boolean isAromatic() {
		for (Iterator i = bondIterator(); i.hasNext();) {
			if (((Bond) i.next()).isInRing()) return true;
		}
		return false;
	}

	public int getCharge() { return charge; }
	public int getFormalCharge() { return getCharge(); }
	public void setCharge(int charge) { this.charge = charge; invalidate(); }
	public void setIsotope(int isotope) { this.isotope = isotope; }

	/** The sum of the orders of this atom's bonds. */
	public int getBondOrderSum() {
		int sum = 0;
		for (Iterator i = bondIterator(); i.hasNext();) sum += ((Bond) i.next()).getOrder();
		return sum;
	}

	/** The usual valence of the element, corrected for the charge. */
	public int getValence() {
		int v = ElementData.getInstance().getValence(symbol);
		if (v < 0) return 0;
		if (isElement(7) || isElement(8) || isElement(15) || isElement(16)) return v + charge;
		return v - Math.abs(charge);
	}

	/** Valence left after the bonds: the number of implicit hydrogens. */
	public int getFreeValence() {
		if (!valid) {
			freeValence = Math.max(0, getValence() - getBondOrderSum());
			valid = true;
		}
		return freeValence;
	}
	/** Frees n valence of a bond taken off the atom; a value not yet computed already counts without it. */
	public void addFreeValence(int n) { if (valid) freeValence += n; }
	/** The free valence an atom without a multiple bond has for one; 0 once it has one. */
	public int freeBonds() { return isUnsaturated() ? 0 : getFreeValence(); }

	public int getSubstituentCount() { return getNeighborCount(); }
	public boolean isTerminal() { return getNeighborCount() <= 1; }
	/** True for an atom with a double or triple bond. */
	public boolean isUnsaturated() { return getMultiBondCount() > 0; }
	public int getElectronCount() { return getAtomicNumber() - charge; }
	/** 1 for sp, 2 for sp2, 3 for sp3. */
	public int getHybridization() {
		if (hasBondOrder(3) || getDoubleBondCount() > 1) return 1;
		if (hasBondOrder(2) || isAromatic()) return 2;
		return 3;
	}

	/** The atomic weight, or -1 for an unknown element. */
	public float weight() { return ElementData.getInstance().lookup(symbol); }
	public float getMass() { return weight(); }

	/**
	 * The pi electrons this atom gives to a ring: 1 with a double or aromatic
	 * bond, 2 for a lone pair, 0 for a cation; -1 when it can give none
	 * (a saturated carbon, a triple bond, an unknown element).
	 */
	public int getPiElectronCount() {
		if (getValence() <= 0 && !isElement(5) || hasBondOrder(3)) return -1;
		if (getDoubleBondCount() == 1 || isAromatic()) return 1;
		if (getDoubleBondCount() > 1) return -1;
		if (isElement(6)) {
			if (charge < 0) return 2;
			if (charge > 0) return 0;
			return -1;
		}
		if (isElement(5)) return 0;
		return (getValence() >= getBondOrderSum() && getNeighborCount() >= 2) ? 2 : -1;
	}

	/** Charged atoms come after neutral ones when atoms are picked. */
	public int getPriority() { return -Math.abs(charge); }

	// query primitives
	public int getHydrogenCount() { return getFreeValence(); }
	public int getTotalValence() { return getBondOrderSum() + getFreeValence(); }
	public int getConnectivity() { return getNeighborCount() + getFreeValence(); }

	public String getMarker() { return (isotope != 0) ? isotope + symbol : null; }
	public boolean hasMarker() { return getMarker() != null; }
	public boolean wantsHydrogenLabel() { return isHeteroatom() && getFreeValence() > 0; }

	public Color3f getColor() {
		switch (getAtomicNumber()) {
			case 1: return new Color3f(1f, 1f, 1f);
			case 6: return new Color3f(0.5f, 0.5f, 0.5f);
			case 7: return new Color3f(0.2f, 0.2f, 1f);
			case 8: return new Color3f(1f, 0.1f, 0.1f);
			case 16: return new Color3f(1f, 1f, 0.2f);
			default: return new Color3f(1f, 0.5f, 0.7f);
		}
	}

	/** A lit surface in the atom's colour, darker when highlighted. */
	public Appearance toAppearance(boolean highlighted) {
		Color3f color = highlighted ? new Color3f(getColor().get().darker()) : getColor();
		Appearance appearance = new Appearance();
		appearance.setMaterial(new Material(color, new Color3f(), color, new Color3f(1f, 1f, 1f), 32f));
		return appearance;
	}

	/* ---- ring and traversal state ---- */

	public AtomList getOwner() { return owner; }
	public void setOwner(AtomList owner) { this.owner = owner; }
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public void resetRingState() { ringState = 0; ringPath = null; }
	/** 2 when this atom lies on a ring, 1 when it does not. */
	public int getRingState() {
		if (ringState == 0) ringState = (getRingPath() != null) ? 2 : 1;
		return ringState;
	}

	/**
	 * The smallest ring through this atom, found breadth first: the path
	 * from this atom to where two branches meet, then the other branch.
	 */
	public AtomList getRingPath() {
		if (ringState == 1 || ringPath != null) return ringPath;
		Map parent = new java.util.HashMap();
		Map branch = new java.util.HashMap();
		Vector queue = new Vector();
		for (Iterator i = bondIterator(); i.hasNext();) {
			Atom n = ((Bond) i.next()).getAtom();
			if (parent.containsKey(n)) continue;
			parent.put(n, this);
			branch.put(n, n);
			queue.add(n);
		}
		for (int k = 0; k < queue.size() && ringPath == null; k++) {
			Atom a = (Atom) queue.elementAt(k);
			for (Iterator i = a.bondIterator(); i.hasNext() && ringPath == null;) {
				Atom n = ((Bond) i.next()).getAtom();
				if (n == this || n == parent.get(a)) continue;
				if (!parent.containsKey(n)) {
					parent.put(n, a);
					branch.put(n, branch.get(a));
					queue.add(n);
				} else if (branch.get(n) != branch.get(a)) {
					AtomList one = new AtomList(), other = new AtomList();
					for (Atom x = a; x != this; x = (Atom) parent.get(x)) one.elements.insertElementAt(x, 0);
					for (Atom x = n; x != this; x = (Atom) parent.get(x)) other.elements.insertElementAt(x, 0);
					ringPath = new AtomList(this).join(one).join(other);
				}
			}
		}
		return ringPath;
	}

	public void setInRing(boolean b) { inRing = b; }
	public boolean isExterior() { return !inRing; }
	public void recheck() { invalidate(); }

	/** Adds to the region this atom and every unvisited atom reached through aromatic bonds, marking them visited. */
	public AtomList collectRegion(AtomList region) {
		if (visited) return region;
		visited = true;
		region.add(this);
		for (Iterator i = bondIterator(); i.hasNext();) {
			Bond b = (Bond) i.next();
			if (b.isInRing()) b.getAtom().collectRegion(region);
		}
		return region;
	}

	/** The atoms joined to this one through aromatic bonds. */
	public AtomList getConjugatedRegion() {
		AtomList region = collectRegion(new AtomList());
		for (Iterator i = region.iterator(); i.hasNext();) ((Atom) i.next()).visited = false;
		return region;
	}

	/**
	 * An alternating path from this matched atom: to its partner in the
	 * matching, then along an unmatched bond, and so on, up to an atom still
	 * remaining, which it takes out of the remaining ones. The path holds the
	 * atoms in order; null when there is none. A remaining atom is its own path.
	 */
	public Stack findPath(Set matched, Set remaining, Map edgeByAtom, Vector ready) {
		Stack path = new Stack();
		if (remaining.remove(this)) {
			path.push(this);
			return path;
		}
		return extendPath(path, new java.util.HashSet(), matched, remaining, edgeByAtom, ready) ? path : null;
	}

	private boolean extendPath(Stack path, Set seen, Set matched, Set remaining, Map edgeByAtom, Vector ready) {
		AtomBond edge = (AtomBond) edgeByAtom.get(this);
		if (edge == null || !seen.add(this)) return false;
		Atom partner = (edge.getFirst() == this) ? edge.getSecond() : edge.getFirst();
		seen.add(partner);
		path.push(this);
		path.push(partner);
		for (Iterator i = partner.bondIterator(); i.hasNext();) {
			Atom next = ((Bond) i.next()).getAtom();
			if (next == this || seen.contains(next) || ready.contains(next)) continue;
			if (remaining.contains(next)) {
				remaining.remove(next);
				path.push(next);
				return true;
			}
			if (matched.contains(next) && next.extendPath(path, seen, matched, remaining, edgeByAtom, ready)) return true;
		}
		path.pop();
		path.pop();
		return false;
	}
	/** The neighbours joined to this atom by single bonds. */
	public Collection getPendingBonds() {
		Vector v = new Vector();
		for (Iterator i = bondIterator(); i.hasNext();) {
			Bond b = (Bond) i.next();
			if (b.getOrder() == 1) v.add(b.getAtom());
		}
		return v;
	}

	/** Settles the i-th bond: its reverse half-bond takes the same order. */
	public void assignBond(int i) { bond(i).opposite().setOrder(bond(i).getOrder()); }

	public boolean isCandidate(Atom from, int size, boolean solved) {
		return !isFixed() && this != from && (!solved || !isPlaced());
	}
	public boolean canPlaceFrom(Atom from, int size, boolean solved) { return isCandidate(from, size, solved); }

	/* ---- coordinates ---- */

	/** The 2-D (drawing) position. */
	public Vector2f getPosition() { return position; }
	public Vector2f getPosition2D() { return getPosition(); }
	public Vector2f getPoint2d() { return getPosition(); }
	public void setPosition(Vector2f p) { position = new Vector2f(p); placed = true; }
	public void setPosition2D(Vector2f p) { setPosition(p); }
	public void setPoint2d(Vector2f p) { setPosition(p); }
	public void setPosition(float x, float y) { setPosition(new Vector2f(x, y)); }
	public void setLocation(float x, float y) { setPosition(x, y); }
	public void moveTo(float x, float y) { setPosition(x, y); }
	public boolean isPlaced() { return placed; }
	public boolean isPositioned() { return isPlaced(); }

	public Vector2f getRestPosition() { return (restPosition == null) ? position : restPosition; }
	/** Takes the present 2-D position as the rest position. */
	public void resetMotion() { restPosition = new Vector2f(position); }

	/** The 3-D coordinates. */
	public Vector3f getPoint3d() { return point; }
	public Vector3f getCoordinates() { return getPoint3d(); }
	public void setPosition(Vector3f p) { point = new Vector3f(p); hasPoint = true; }
	public void setPosition(float x, float y, float z) { setPosition(new Vector3f(x, y, z)); }
	public void setCoordinates(float x, float y, float z) { setPosition(x, y, z); }
	public boolean hasCoordinates() { return hasPoint; }
	public boolean hasPosition() { return hasCoordinates(); }
	public float getX() { return point.x; }
	public float getY() { return point.y; }
	public float getZ() { return point.z; }

	/* ---- flags ---- */

	public void setFlag(int f) { flags.set(f); }
	public void clearFlag(int f) { flags.clear(f); }
	public boolean hasFlag(int f) { return flags.get(f); }
	/** True when the name carries the given tag. */
	public boolean hasFlag(String tag) { return name != null && name.indexOf(tag) >= 0; }
	public void setFlagged(boolean b) { flagged = b; }
	public boolean isFlagged() { return flagged; }
	public void setMarked(boolean b) { marked = b; }
	public boolean isMarked() { return marked; }
	public boolean isSelected() { return selected; }
	/** True for an atom that a 2-D layout holds in place: rigid, or claimed by a layout part (flag 80). */
	public boolean isLocked() { return rigid || hasFlag(80); }
	public boolean isFixed() { return frozen; }
	public boolean isAnchored() { return frozen && placed; }
	public boolean isActive() { return true; }
	public boolean isIncluded() { return !isExcluded(); }
	public boolean isExcluded() { return symbol.equals(""); }
	public boolean isMovable() { return !frozen; }
	public boolean isVisible() { return !symbol.equals(""); }
	public boolean isSecondary() { return isHydrogen(); }
	public int getScore() { return score; }
	public void setScore(int score) { this.score = score; }

	/* ---- display and layout housekeeping ---- */

	public float getScaleFactor() { return -1; }
	public void setLabelSize(int size) { labelSize = size; }
	public void setRadius(int radius) { this.radius = radius; }
	public void setSpacing(int spacing) { this.spacing = spacing; }
	public void addComment(String comment) { comments.add(comment); }

	/** Drops the values computed from the bonds, so they are computed again. */
	public void invalidate() { valid = false; }
	public void refresh() { invalidate(); }
	public void update() { invalidate(); }
	public void updateLayout() { restPosition = null; }

	/** Clears the traversal and ring state. */
	public void reset() {
		visited = false;
		owner = null;
		level = 0;
		resetRingState();
		ringMode = 0;
		ringData = null;
		invalidate();
	}

	public String toString() { return getDescription(); }
}
