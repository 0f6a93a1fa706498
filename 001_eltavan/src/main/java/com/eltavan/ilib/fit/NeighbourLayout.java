/*
 * Places the neighbours of one atom around it as part of a 2D layout search. On the first call,
 * buildSolution sorts the atom's bonded neighbours into three groups. Neighbours already placed
 * become pinned handles. Placeable ones become free or fixed slots, and these are marked with flag
 * 80 so later layouts treat them as pinned. update then takes a base angle and a gap from the
 * pinned handles and places the slots in one of three ways: along a stereo edge, at a table of
 * angles turned to a located atom, or spread evenly through the gap. The driver then calls
 * isStable and step in turn; each step tries another arrangement, either a permutation of the free
 * atoms or a mirror image.
 */
package com.eltavan.ilib.fit;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.RingSystemAnalyzer;
import com.eltavan.ilib.base.edge.Edge;
import com.eltavan.ilib.base.edge.EdgeException;
import com.eltavan.ilib.base.edge.GeometryException;
import com.eltavan.ilib.base.edge.LocatorException;
import com.eltavan.ilib.base.edge.MoleculeGraph;
import com.eltavan.ilib.base.edge.OrientationException;
import com.eltavan.ilib.base.RingSetBuilder;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.path.PathElement;
import com.eltavan.text.Permutations;

/**
 * Generates attached atom positions for a ring atom.
 *
 * This positioner will generally attempt to place all branching atoms
 * equally spaced around the center atom.
 **/
public class NeighbourLayout extends LayoutPart implements PathElement {

	/** Represents atom being positioned. */
	private Atom node;

	/** Gap angle available. */
	private float gapAngle = 6.2831855F;

	/** Angle where rotation starts. */
	private float baseAngle = 0;

	/** True once the slots have been placed along an edge. */
	private boolean laidOut = false;

	/** Enumerates permutations of the free slot positions. */
	private Permutations permutations;

	/** Cached anchors of the free slots. */
	private Vector nodeSlots;

	/** Cached positions of the free slot atoms. */
	private Vector positions;

	private RingSystemAnalyzer ringIndex;

	/**
	 * Slots are handles on neighbours this layout places. allSlots lists the free slots first,
	 * then the fixed ones.
	 */
	private Vector allSlots;
	private Vector fixedSlots;
	private Vector freeSlots;

	private static int sideLeft = -1, sideNone = 0, sideRight = 1;

	private ArcPath arcPath;
	/**
	 * Handles on neighbours that were already flagged, measured from the node; these are the
	 * directions the slots must fit around.
	 */
	private Vector pinned;
	/**
	 * initialized makes the first update go through updateSingle. stale makes the next step do
	 * nothing. reversed records whether spreadOpposite has mirrored the slots.
	 */
	private boolean initialized = false, stale = false, reversed = false;

    private static String[] messages;

	public NeighbourLayout(Atom anchor, SearchState state) {
		super(state);
        node = anchor;
		ringIndex = getMolecule().getRingIndex();
        // Every getter here calls buildSolution first, so this one call sorts the neighbours and
        // flags them as soon as the layout is made.
        initLayout();
	}

	private void initLayout() {
		getPinnedSlots();
		getAnchors();
		getLinks();
	}

	public String toString() {
		return new String(messages[4] + node);
	}
	private void setNodeFlag(boolean b) { node.frozen = b; }
	public LayoutPart freeze() { setNodeFlag(true); return this; }
	public Atom getAtom() { return node; }

	public ArcPath buildSolution() {
        // The result is cached, so collectConstraints runs only once for each instance, and the
        // flags it sets are never set twice by the same layout.
        if (arcPath == null) {
            arcPath = new ArcPath();
            arcPath.setBonds(collectConstraints());
            Vector anchors = new Vector();

            for (Iterator i = allSlots.iterator(); i.hasNext(); ) {
                Handle h = (Handle) i.next();
                anchors.add(h.getAnchor());
            }
            arcPath.setAtoms(anchors);
        }
        return arcPath;
    }

    private Vector collectConstraints() {
        fixedSlots = new Vector();
        freeSlots = new Vector();
        pinned = new Vector();
        Vector links = new Vector();

        for (Iterator i = node.bondIterator(); i.hasNext(); ) {
            Bond bnd = (Bond) i.next();
            Atom atom = bnd.getNeighbor();

            // Neighbours that are neither flagged nor placeable from this node are skipped and get
            // no handle.
            if (!atom.hasFlag(80) && atom.canPlaceFrom(node, searchState.getSize(), searchState.isSolved())) {
                atom.setFlag(80);
                links.add(new AtomBond(node, bnd));

                if (atom.isFixed())
                    fixedSlots.add(new Handle(atom));
                else
                    freeSlots.add(new Handle(atom));
            }
            // Collect any pins to this node.
            else if (atom.hasFlag(80)) {
                Handle h = new Handle(atom);
                // The pinned handle's angle is taken from the node's position when it is built;
                // alignPinned refreshes it later.
                h.updateOffset(node.getPosition());
                pinned.add(h);
            }
        }
        allSlots = new Vector(getFreeSlots());
        allSlots.addAll(getFixedSlots());

        return links;
    }

	public Vector getLinks() { return buildSolution().getBonds(); }
	public Vector getAnchors() { return buildSolution().getAtoms(); }
	public Vector getFixedSlots() { buildSolution(); return fixedSlots; }
	public Vector getFreeSlots() { buildSolution(); return freeSlots; }
	public Vector getAllSlots() { buildSolution(); return allSlots; }
	public Vector getPinnedSlots() { buildSolution(); return pinned; }
	public Molecule getMolecule() { return searchState.getGraph(); }

	/**
	 * Recomputes the base angle from the current pins. After the first call, if neither the edge
	 * rule nor the orientation rule applies, every slot is turned by the change in base angle and
	 * moved again. For example, a base that moves from 0.5 to 0.8 turns every slot by 0.3.
	 */
	public LayoutPart update() {
        Edge edge = findSingleEdge();
		float prevBase = baseAngle;
        initAngles();

        if (!initialized) {
            initialized = true;
            updateSingle(); return this;
        }
        if (canPlaceOnEdge(edge)) { applyEdgeLayout(edge); return this; }
        if (needsOrientation()) { rotateToEdge(); return this; }

        float delta = baseAngle - prevBase;

		for (Iterator i = getAllSlots().iterator(); i.hasNext(); ) {
			Handle h = (Handle) i.next();
			h.setAngle(h.getAngle() + delta);
		}
        orientSlots(getAllSlots());

        return this;
	}

    /**
     * Recomputes the pinned handles around the node position.
     **/
    private LayoutPart alignPinned() {
        // Refreshes each pinned angle against the node's current position, so the sorting and gap
        // search that follow see up-to-date directions.
        if (getPinnedSlots().size() == 0) return this;

        for (Iterator i = getPinnedSlots().iterator(); i.hasNext(); ) {
            Handle h = (Handle) i.next();
            h.updateOffset( node.getPosition() );
        }
        return this;
    }

	/**
	 * Moves the free slot atoms to the permuted positions and
	 * updates their bonds.
	 **/
	private void applyPermutation(int[] p) {
		int i = 0;
		// Free atom i moves to cached position p[i]. The cache holds copies of the first
		// positions, so each permutation draws on the same set of places.
		for (Iterator j = getNodes().iterator(); j.hasNext(); i++) {
			Atom n = (Atom) j.next();
			Vector2f vec = (Vector2f) getPositionVectors().elementAt(p[i]);
			n.setPosition(vec);
        }
		repositionLinks();
	}
	/**
	 * Caches the current positions of the free slot atoms.
	 **/
	private Vector getPositionVectors() {
		// Rebuilt only when null or empty; reset clears it so the next pass takes fresh positions.
		if (positions == null || positions.size() == 0) {
			positions = new Vector();
			for (Iterator i = getNodes().iterator(); i.hasNext(); ) {
				Atom n = (Atom) i.next();
				Vector2f v = new Vector2f( n.getPosition());
				positions.add(v);
			}
		}
		return positions;
	}
	/** Anchors of the free slots. */
	public Vector getNodes() {
		if (nodeSlots == null || nodeSlots.size() == 0) {
			nodeSlots = new Vector();
			for (Iterator i = getFreeSlots().iterator(); i.hasNext(); ) {
				Handle t = (Handle) i.next();
				nodeSlots.add( t.getAnchor());
			}
		}
		return nodeSlots;
	}
	private Permutations getPermutations() {
		if (permutations == null)
			permutations = new Permutations(getNodes().size());
		return permutations;
	}

	private boolean hasSpareCapacity() {
		// Needs at least two neighbours besides the pins, since permuting one atom changes
		// nothing.
		return node.getNeighborCount() - getPinnedSlots().size() >= 2;
	}
	private boolean isSingleAttached() {
		// The mirror move applies only with exactly one pin on an atom that is not cramped. It
		// also needs one of three conditions: two neighbours with a multiple bond, two bonds with
		// exactly one multiple bond, or a solved search on an anchored atom.
		if (getPinnedSlots().size() != 1 || isCramped()) return false;
			if (node.getNeighborCount() == 2 && node.getMultiBondCount() > 0)
				return true;

			if (node.getBondCount() == 2 && node.getMultiBondCount() ==  1)
				return true;
            
            if (searchState.isSolved() && node.isAnchored())
                return true;

		return false;
	}
	public LayoutPart reset() {
		stale = true;
		reversed = false;
		positions = null;
		permutations = null;
		return this;
	}
	/**
	 * Returns true while step still has an arrangement to try. A stale layout reports true once,
	 * and step then clears stale. A layout placed along an edge reports false. A mirrorable atom
	 * reports true until spreadOpposite has flipped it. Otherwise the answer depends on whether
	 * permutations remain.
	 */
	public boolean isStable() {
		if (stale) return true;
		if (laidOut) return false;
		if (isSingleAttached())
			return isFlipped();
		if (hasSpareCapacity())
			return tryAdvance();
		return false;
	}
    private boolean tryAdvance() {
        // If no permutation has been taken yet, the first one is consumed here, so step starts
        // from the second.
        if (getPermutations().getTotal() == getPermutations().getRemaining())
            getPermutations().nextPermutation();
		return getPermutations().hasMore();
	}
	private boolean isFlipped() { return !reversed; }

	public LayoutPart step() {
		if (stale) {
			stale = false;
			return this;
		}
		if (isSingleAttached()) {
			spreadOpposite();
			return this;
		}
		if (hasSpareCapacity())
			applyPermutation( getPermutations().nextPermutation() );

		return this;
	}

    public Iterator iterateNeighbors() { return node.bondIterator(); }

	private void initAngles() {
		// With no pins, the base angle and the gap keep their values. Otherwise the pins are
		// sorted by angle, and the choice depends on how many pinned anchors carry flag 6. If
		// there is one pin, its angle is the base. Two flagged pins take the largest gap between
		// neighbouring pins, and four take the smallest. Three take the sector between flagged
		// pins that holds the direction towards the node's ring centres. Any other count resets
		// the base to 0 and the gap to a full turn.
		if (getPinnedSlots().size() == 0) return;
        alignPinned();
        baseAngle = 0;
        Collections.sort(getPinnedSlots(), new AngleComparator());
        Vector flaggedPins = collectFlagged();

		if (getPinnedSlots().size() == 1) {
			baseAngle = ((Handle)getPinnedSlots().firstElement()).getAngle();
			return;
		}
        else if (flaggedPins.size() == 2) {

			int i = findLargestGap(getPinnedSlots());
			Handle h1 = (Handle) getPinnedSlots().elementAt(i);
			Handle h2 = (Handle) getPinnedSlots().elementAt((i + 1) % getPinnedSlots().size());
			baseAngle = h1.getAngle();
			gapAngle = angleBetween(h1, h2);
			
		} else if (flaggedPins.size() == 3) {
			Vector rings = ringIndex.ringsOfAtom( node );
			Vector2f vEdgeCenter = new Vector2f();
			// Sums the vectors from the node to the centroid of each of its rings; the pins then
			// choose the sector this sum points into.
			for (Iterator i = rings.iterator(); i.hasNext(); ) {
				Face plane = (Face) i.next();
                Vector2f v = GeometryUtils.subtract(plane.centroid2D(), node.getPosition());
				vEdgeCenter.add( v );
			}
			float edgeAngle = GeometryUtils.signedAngle(LabelOptions.referenceAxis, vEdgeCenter );

			Handle h1 = (Handle) flaggedPins.elementAt(0);
			Handle h2 = (Handle) flaggedPins.elementAt(1);
			Handle h3 = (Handle) flaggedPins.elementAt(2);
			if (h1.getAngle() <= edgeAngle && edgeAngle < h2.getAngle()) {
				baseAngle = h1.getAngle();
				gapAngle = angleBetween(h1, h2);
			} else if (h2.getAngle() <= edgeAngle && edgeAngle < h3.getAngle()) {
				baseAngle = h2.getAngle();
				gapAngle = angleBetween(h2, h3);
			} else {
				baseAngle = h3.getAngle();
				gapAngle = angleBetween(h3, h1);
			}
		} else if (flaggedPins.size() == 4) {
			int i = findSmallestGap(getPinnedSlots());
			Handle h1 = (Handle) getPinnedSlots().elementAt(i);
			Handle h2 = (Handle) getPinnedSlots().elementAt((i + 1) % getPinnedSlots().size());
			baseAngle = h1.getAngle();
			gapAngle = angleBetween(h1, h2);
		} else {
            baseAngle = 0; gapAngle = 6.2831855F; return;
        }
		// Rotate the pins until the base pin is last.
		int len = 0;
		// Turning the sorted list makes the pin at the base angle the last one. The loop is capped
		// at 10 moves in case no pin angle equals the base exactly.
		while (baseAngle != ((Handle)getPinnedSlots().lastElement()).getAngle() && len++ < 10) {
			Object temp = getPinnedSlots().firstElement();
			getPinnedSlots().removeElementAt(0);
			getPinnedSlots().add(temp);
		}
	}
	private Vector collectFlagged() {
		Vector v = new Vector();
        for (Iterator i = getPinnedSlots().iterator(); i.hasNext(); ) {
			Handle h = (Handle) i.next();
            if (h.getAnchor().hasFlag(6) )
				v.add(h);
		}
		return v;
	}
	/**
	 * The limit is 4π. A gap between neighbouring handles is below 2π after angleBetween, so this
	 * returns the largest gap. Ties keep the first index because the comparison is strict. For
	 * example, pins at 0, π/2 and π give gaps π/2, π/2 and π, so index 2 is chosen.
	 */
	private int findLargestGap(Vector handles) { return findGapBelow(handles, 12.566371F); }
	private int findGapBelow(Vector handles, float limit) {
		int j = 0;
		float largest = 0;
		for (int i = 0; i < handles.size(); i++) {
			Handle h = (Handle) handles.elementAt(i);
			Handle h2 = (Handle) handles.elementAt( (i + 1) % handles.size());
			float f = angleBetween(h, h2);
			if (f > largest) {
				if (f < limit) {
					largest = f;
					j = i;
				}
			}
		}
		return j;
	}
	private int findSmallestGap(Vector handles) {
		int j = 0;
		float smallest = 6.2831855F;
		for (int i = 0; i < handles.size(); i++) {
			Handle h = (Handle) handles.elementAt(i);
			Handle h2 = (Handle) handles.elementAt( (i + 1) % handles.size());
			float f = angleBetween(h, h2);
			if (f < smallest) {
				smallest = f;
				j = i;
			}
		}
		return j;
	}
	private void spreadEvenly(Vector v, int nbrAngles, float gap) {
		spreadEvenlyFrom(v, nbrAngles, gap, 1, baseAngle);
	}
	private void spreadEvenlyFrom(Vector v, int nbrAngles, float gap, int index, float base) {
		// Handle i goes to base + (i + index) * gap / nbrAngles. For example, a gap of 2π, 3
		// places and index 1 give base + 2π/3 and base + 4π/3.
		float step = gap / nbrAngles;
		for (int i = 0; i < v.size(); i++) {
			Handle h = (Handle) v.elementAt(i);
			h.setAngle((i + index) * step + base);
		}
	}

	/**
	 * One pin on a node with two neighbours that is not cramped makes three places, which gives a
	 * 120° zigzag. For example, a pin at base 0 puts the free atom at 2π/3, or at 4π/3 when the
	 * pin's other neighbour lies on the left. With two or more pins, the free slots split the
	 * chosen gap into equal parts instead.
	 */
	private void layoutOuter() {
		int nbrPlaces = getPinnedSlots().size();
		int totalPlaces = node.getNeighborCount();

		if (totalPlaces == 2 && !isCramped()) {
			totalPlaces++;
			if (getSideForNeighbor() == sideLeft)
				nbrPlaces++;
		}

		if (getPinnedSlots().size() >= 2)  {
			nbrPlaces = 1;
			totalPlaces = getFreeSlots().size() + 1;
        }

		spreadEvenlyFrom(getFreeSlots(), totalPlaces, gapAngle, nbrPlaces, baseAngle);
	}

	private void layoutInner() {
		// One place more than there are fixed slots. With no other handle it drops by one, and a
		// count of 2 becomes 3, so one fixed atom beside one handle sits 120° away from the base.
		int len = getFixedSlots().size() + 1;
		Vector allHandles = copyAllSlots();

		if (allHandles.size() <= 1) {
			if (allHandles.size() == 0) len--;
			if (len == 2) len++;
			spreadEvenly(getFixedSlots(), len, 6.2831855F);
			return;
		}

		// With two handles there are two sectors. The fixed atoms go evenly into the wider one,
		// measured from the sector's first handle.
		if (allHandles.size() == 2 && getFixedSlots().size() <= 2) {
			AngleSector sector1 = new AngleSector((Handle)allHandles.firstElement(), (Handle)allHandles.lastElement());
			AngleSector sector2 = new AngleSector((Handle)allHandles.lastElement(), (Handle)allHandles.firstElement());
			float firstAngle, angleDiff;
			if (sector1.getSweep() > sector2.getSweep()) {
				firstAngle = ((Handle)sector1.getFirst()).getAngle();
				angleDiff = sector1.getSweep() / (getFixedSlots().size() + 1);
			} else {
				firstAngle = ((Handle)sector2.getFirst()).getAngle();
				angleDiff = sector2.getSweep() / (getFixedSlots().size() + 1);
			}
			for (int k = 0; k < getFixedSlots().size(); k++) {
				Handle h = (Handle) getFixedSlots().elementAt(k);
				float f = firstAngle + (angleDiff * (k + 1));
				h.setAngle(f);
			}
			return;
		}
		Collections.sort(allHandles, new AngleComparator());
		AngleSector[] sectors = new AngleSector[allHandles.size()];
		Vector[] oppositeSets = new Vector[allHandles.size()];

		for (int i = 0; i < allHandles.size(); i++) {
			sectors[i] = new AngleSector((Handle)allHandles.elementAt(i),
					(Handle)allHandles.elementAt( (i + 1) % allHandles.size()));
			oppositeSets[i] = new Vector();
		}
		for (Iterator i = getFixedSlots().iterator(); i.hasNext(); ) {
			Handle h = (Handle) i.next();
			// Each fixed atom goes to the sector where it would leave the widest spacing. The
			// fixed atoms are then spread evenly within their sectors.
			oppositeSets[pickGap(sectors, oppositeSets)].add(h);
		}
		
		for (int i = 0; i < sectors.length; i++) {
			float firstAngle = ((Handle)sectors[i].getFirst()).getAngle();
			float angleDiff = sectors[i].getSweep() / (oppositeSets[i].size() + 1);
			for (int k = 0; k < oppositeSets[i].size(); k++) {
				Handle h = (Handle) oppositeSets[i].elementAt(k);
				float f = firstAngle + (angleDiff * (k + 1));
				h.setAngle(f);
			}
		}
	}
	private int pickGap(AngleSector[] s, Vector[] list) {
		int k = 0;
		float max = 0, gapSize;
		for (int i = 0; i < s.length; i++) {
			// The score is sweep / (atoms already assigned + 1), and ties keep the earlier sector.
			// For example, sweeps of π and π/2: the first atom goes to sector 0 (π beats π/2); the
			// second also goes to sector 0, because π/2 does not beat π/2.
			gapSize = s[i].getSweep() / (list[i].size() + 1);
			if (gapSize > max) {
				max = gapSize;
				k = i;
			}
		}
		return k;
	}
	private Vector copyAllSlots() {
		Vector out = new Vector(getPinnedSlots());
		out.addAll(getFreeSlots());
		return out;
	}

    /**
     * Finds the edge joining the node to its single pinned neighbour.
     */
    private Edge findSingleEdge() {
        // Only a node with exactly one pin can have such an edge. It returns null when no edge of
        // the molecule joins the two.
        if (getPinnedSlots().size() == 1) {
            for (Iterator i = getMolecule().getEdges().iterator(); i.hasNext(); ) {
                Edge e =  (Edge) i.next();
                if ((e.getFirst() == node && e.getSecond() == ((Handle)getPinnedSlots().firstElement()).getAnchor())
                || (e.getSecond() == node && e.getFirst() == ((Handle)getPinnedSlots().firstElement()).getAnchor()) )
                    return e;
            }
        }
        return null;
    }

    private void placeAlongEdge(Handle h, Edge e) throws EdgeException, GeometryException, OrientationException {
        e.evaluate();
        Atom opposite = null;
        // The edge must be opposed or adjacent; otherwise an OrientationException reaches
        // applyEdgeLayout, which falls back.
        if (e.isOpposed()) opposite = e.opposedTo( h.getAnchor() );
        else if (e.isAdjacent()) opposite = e.adjacentTo( h.getAnchor() );
        else throw new OrientationException(messages[5]);

        Vector2f center = ((Handle) getPinnedSlots().firstElement()).getAnchor().getPosition();
        Handle h2 = new Handle(opposite);
        h2.updateOffset(center);

        // The angle of the opposite atom as seen from the pinned neighbour. An opposed edge turns
        // the slot π away from it.
        float angle = h2.getAngle();

        if (e.isOpposed()) {
            angle += Math.PI;
            h.setAngle(angle);
            return;
        }
        Vector2f a1 = GeometryUtils.subtract(center, node.getPosition());
        Vector2f a2 = GeometryUtils.subtract(center, opposite.getPosition());

        // For an adjacent edge the slot turns π/3 to one side or the other, chosen by the signed
        // angle between the directions from the pinned neighbour to the node and to the opposite
        // atom.
        if (GeometryUtils.signedAngle(a1, a2) > Math.PI)
            angle += 1.0471975511965976;
        else
            angle -= 1.0471975511965976;

        h.setAngle(angle);
    }

    private void updateSingle() {
        Edge edge = findSingleEdge();
        if (canPlaceOnEdge(edge)) {
            applyEdgeLayout(edge);
            return;
        }
        if (needsOrientation()) {
            rotateToEdge();
            return;
        }

        fallbackLayout();
    }

    private boolean canPlaceOnEdge(Edge edge) {
        // Placing along the edge needs a solved search, one or two slots, and an edge that
        // evaluates as adjacent or opposed.
        if (edge == null) return false;
        edge.evaluate();
        if (searchState.isSolved() && getAllSlots().size() >= 1
        && getAllSlots().size() <= 2 && (edge.isAdjacent() || edge.isOpposed()))
            return true;
        return false;
    }

    private boolean needsOrientation() {
        if (searchState.isSolved() && !node.hasFlag(6) && node.isAnchored())
            return true;
        return false;
    }

    private void applyEdgeLayout(Edge edge) {
        try {
            // laidOut is set only if every slot was placed. Any failure is logged and the fallback
            // layout runs.
            for (int i = 0; i < getAllSlots().size(); i++)
                placeAlongEdge((Handle) getAllSlots().elementAt(i), edge);
            orientSlots(getAllSlots());
            laidOut = true;
            return;
        } catch (EdgeException e) {
            Log.error(messages[2] + e.getMessage());
        } catch (GeometryException e) {
            Log.error(messages[1] + e.getMessage());
        } catch (OrientationException e) {
            Log.error(messages[0] + e.getMessage());
        }
        fallbackLayout();
        return;
    }

    private void rotateToEdge() {
		try {
            RingSetBuilder rsb = new RingSetBuilder(node, new MoleculeGraph( getMolecule()) );
		    Atom found = rsb.locate();
		    float[] allowedAngles;

		    // When the located atom is the pin, the slots take a table of three angles from the
		    // base. Otherwise the table has four angles with no pins or three with some, and the
		    // slots are first turned until the located atom's slot is last.
		    if (getPinnedSlots().size() > 0 && found == ((Handle)getPinnedSlots().firstElement()).getAnchor())
		        allowedAngles = new float[]{1.0471976F, 2.617994F, 4.712389F};
		    else {
		        if (getPinnedSlots().size() == 0)
		            allowedAngles = new float[]{0.0F, 2.0943952F, 3.6651917F, 4.712389F};
		        else
		            allowedAngles = new float[]{2.0943952F, 3.6651917F, 4.712389F};

		        // Rotate the slots until the located atom is last.
		        for (int turns = 0; turns < getAllSlots().size() && found != ((Handle)getAllSlots().lastElement()).getAnchor(); turns++) {
		            Object temp = getAllSlots().firstElement();
		            getAllSlots().removeElementAt(0);
		            getAllSlots().add(temp);
		        }
		    }

		    // Add the base angle.
		    int j = 0;
		    // Slot j takes entry j of the table, so the table needs an entry for every slot.
		    for (Iterator i = getAllSlots().iterator(); i.hasNext(); ) {
		        Handle h = (Handle) i.next();
		        h.setAngle(baseAngle + allowedAngles[j]);
		        j++;
		    }
		    orientSlots(getAllSlots());
		} catch (LocatorException e) {
		    Log.error(messages[3] + e.getMessage());
		    fallbackLayout();
		    return;
		}
    }

    private void fallbackLayout() {
        // Free slots are placed first, because layoutInner looks for gaps among the pinned and
        // free handles before placing the fixed atoms.
        if (getFreeSlots().size() > 0) { // Layout the free slots.
            layoutOuter();
            orientSlots(getFreeSlots());
        }
        if (getFixedSlots().size() > 0) { // Layout the fixed.
            layoutInner();
            orientSlots(getFixedSlots());
        }
    }

	private float angleBetween(Handle h1, Handle h2) {
		// The counter-clockwise turn from h1 to h2, lifted by one full turn if negative. For
		// example, h1 at 5.5 and h2 at 0.5 give 1.28.
		float f = h2.getAngle() - h1.getAngle();
		if (f < 0)
			f = f + 6.2831855F;
		return f;
	}
	private boolean isCramped() {
		// A triple bond or two double bonds count as cramped, which rules out the zigzag and the
		// mirror move.
		return node.hasBondOrder(3) ||
		node.getDoubleBondCount() == 2;
	}
	private int getSideForNeighbor() {
		if (getPinnedSlots().size() != 1) return sideNone;

		Atom h = ((Handle)getPinnedSlots().firstElement()).getAnchor();
		if (h.getNeighborCount() != 2) return sideNone;

		Atom spouse = null;
		// The spouse is the pinned neighbour's other neighbour, which must be placed and not
		// fixed. Its side is read from the signed angle at the pinned atom: below π is left, above
		// π is right, and exactly π is neither.
		for (Iterator i = h.bondIterator(); i.hasNext() && spouse == null; ) {
			Bond bond = (Bond) i.next();
			Atom a = bond.getNeighbor();
			if (!a.isFixed() && a.isPlaced() && a != node)
				spouse = a;
		}
		if (spouse == null) return sideNone;

		Vector2f v1 = GeometryUtils.subtract(h.getPosition(), spouse.getPosition());
		Vector2f v2 = GeometryUtils.subtract(h.getPosition(), node.getPosition());

		float f = GeometryUtils.signedAngle(v1, v2);
		if (f < 3.1415927F) return sideLeft;
		if (f > 3.1415927F) return sideRight;

		return sideNone;
	}

	private void orientSlots(Vector list) {
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			Handle h = (Handle) i.next();	
			float arcLen = 1.5f;
			// Fixed neighbours are put at half the bond length, 0.75, and the others at 1.5.
			if (h.getAnchor().isFixed()) arcLen = 0.75f;
			h.setOffset(node.getPosition());
			h.translate(arcLen, h.getAngle() );
			attachToNeighbour(h, getLinks());
		}
	}
	private void attachToNeighbour(Handle h, Collection links) {
		// Only the first link that contains the anchor gets a direction, the perpendicular of the
		// handle's target. It is negated when the anchor is the bond's first atom.
		Vector2f v = GeometryUtils.perpendicular2D(h.getTarget());
		for (Iterator i = links.iterator(); i.hasNext(); ) {
			AtomBond bond = (AtomBond) i.next();
			if (h.getAnchor() == bond.getFirst()) {
				v.negate();
				bond.setDirection(v);	
				return;
			} else if (h.getAnchor() == bond.getSecond() ) {
				bond.setDirection(v);
				return;
			}
		}
	}
	private void spreadOpposite() {
		Vector2f hn = GeometryUtils.subtract(node.getPosition(), ((Handle)getPinnedSlots()
			.firstElement()).getAnchorPosition() );
		float angle = GeometryUtils.signedAngle(LabelOptions.referenceAxis, hn);
		for (Iterator i = getAllSlots().iterator(); i.hasNext(); ) {
			Handle h = (Handle) i.next();	
			// Mirrors each slot across the line from the pinned neighbour through the node: 2π +
			// 2·angle − a. For example, with the axis at 0, a slot at 2π/3 moves to 4π/3.
			float fAngle = 6.2831855F - (h.getAngle() - angle) + angle;
			float arcLen = 1.5f;
			if (h.getAnchor().isFixed()) arcLen = 0.75f;
			Vector2f v = GeometryUtils.fromPolar(arcLen, fAngle);
			v.add(node.getPosition());
			h.moveAnchor( v );
		}
		repositionLinks();
		// Toggling reversed is how isStable knows the single mirror move has been made.
		flip();
	}
	private void flip() { reversed = !reversed; }

	public LayoutPart resetPositions() {
        if (getAllSlots().size() == 0) return this;
        for (Iterator i = getAllSlots().iterator(); i.hasNext(); ) {
            Atom n = ((Handle) i.next()).getAnchor();
			// Sends each placed neighbour back to the origin and invalidates it before the layout
			// is tried again.
			n.setLocation(0.0F, 0.0F);
			n.invalidate();
		}
		return this;
	}
	private void repositionLinks() {
		for (Iterator i = getLinks().iterator(); i.hasNext(); ) {
			AtomBond bond = (AtomBond) i.next();
			bond.relayout();
		}
	}

    /** Removes the XOR mask from a message table entry. */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 44;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    static {
	    // toString and the error logs take their prefixes from this table, using entries 0 to 5.
	    messages = new String[] {
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode(""),
	        decode("")
	    };
    }
}
