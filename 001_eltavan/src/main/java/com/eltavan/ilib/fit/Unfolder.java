package com.eltavan.ilib.fit;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.RingSystemAnalyzer;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.base.face.FaceComplex;
import com.eltavan.text.MutableInt;

/**
 * Patches, knots, ring layouts and the position map are built on first use and kept for the life
 * of this object.
 */
public class Unfolder {
    // Lays out the ring set of one atom in the plane: builds patches of
    // knots, joins them at shared knots and applies the resulting positions.
    // The layout itself runs only once, see ensureUnfolded().
    // ---- fields ----
    private FaceComplex         ringSet;
    private Atom             centralAtom;
    private boolean               layoutDone;
    private Face                seedFace;
    private Vector                patches;
    private Vector                points;
    private Vector                sharedPoints;      // knots of all patches, repeated anchors dropped
    private Vector                borderPoints;      // knots for the anchor atoms of each ring layout

    private Vector                units   = null;

    private SearchState       context;
    private Hashtable             positionMap;

    private MutableInt                  flags;
    private int                   mask;


    public Unfolder(Atom atom, SearchState state) {
        // normalizes the origin, sizes labels/radii and creates the ring layouts
        this.centralAtom = atom;
        this.context = state;
        // context must already be set here, because getRingIndex() reads it.
        this.ringSet = getRingIndex().primaryRingSetOf(atom);
        this.layoutDone = false;
        // setup() reads ringSet and context, so it runs only after both are assigned.
        setup();
    }


    private void setup() {
        int         abort   = PathAbortException.abort;

        // normalize coordinate origin and set drawing sizes
        centralAtom.setPosition(0,0);
        centralAtom.updateLayout();
        Iterator    itr     = centralAtom.bondIterator();
        Bond        bond;

        while( itr.hasNext() ) {
            bond = (Bond) itr.next();
            bond.getAtom().setLabelSize(80);
            if( abort != 0 ) {
                break;
            }
        }
        itr = ringSet.vertexIterator();
        Atom     atom;

        while( itr.hasNext() ) {
            atom = (Atom) itr.next();
            atom.setRadius(80);
            if( abort != 0 ) {
                break;
            }
        }

        // The ring layouts are created now, so later getUnits() calls return this same list.
        getUnits();
    }


    private RingSystemAnalyzer getRingIndex() {
        return context.getGraph().getRingIndex();
    }


    private Molecule getMolecule() {
        return context.getGraph();
    }


    public Vector getUnits() {
        // lazily creates a NeighbourLayout for each vertex of the ring set
        if( units == null ) {
            units = new Vector();
            Iterator    itr     = ringSet.vertexIterator();
            NeighbourLayout  unit;
            Atom        ring;

            while( itr.hasNext() ) {
                ring = (Atom) itr.next();
                unit = new NeighbourLayout(ring, context);
                units.add(unit);
                if( PathAbortException.abort != 0 ) {
                    break;
                }
            }
        }
        return units;
    }


    // Points --------------------------------------------------------------

    public Vector getPoints() throws PathAbortException {
        // all knots = shared points followed by border points
        if( points == null ) {
            // Shared knots come first, so pointFor() finds a shared knot before any border knot
            // with the same anchor.
            points = new Vector(getSharedPoints());
            points.addAll(getBorderPoints());
        }
        return points;
    }

    private Vector getBorderPoints() {
        // one knot for each anchor atom of each ring layout
        int         abort   = PathAbortException.abort;
        if( borderPoints == null ) {
            borderPoints = new Vector();
            Iterator    itr;
            NeighbourLayout  unit;

            itr = getUnits().iterator();
            while( itr.hasNext() ) {
                unit = (NeighbourLayout) itr.next();

                Iterator itrAn = unit.getAnchors().iterator();
                while( itrAn.hasNext() ) {
                    // Every anchor gets a new knot even when another ring layout has the same
                    // anchor; border knots are not deduplicated.
                    borderPoints.add(new Knot((Atom) itrAn.next()));
                    if( abort != 0 ) {
                        break;
                    }
                }
                if( abort != 0 ) {
                    break;
                }
            }
        }
        return borderPoints;
    }


    private Vector getSharedPoints() throws PathAbortException {
        // gather the knots of all patches, dropping knots whose anchor repeats
        int         abort   = PathAbortException.abort;
        if( sharedPoints == null ) {
            sharedPoints = new Vector();
            Iterator    patchItr;
            Knot     kA;

            patchItr = getPatches().iterator();
            while( patchItr.hasNext() ) {
                // Patch order decides which copy of a repeated anchor survives: the earliest one
                // is kept.
                sharedPoints.addAll((Vector) patchItr.next());
                if( abort != 0 ) {
                    break;
                }
            }
            Knot     kB;

            for(int a=0;a<(sharedPoints.size()-1);a++) {
                kA = (Knot) sharedPoints.elementAt(a);
                for(int b=a+1;b<sharedPoints.size();b++) {
                    kB = (Knot) sharedPoints.elementAt(b);
                    // Anchors are compared by identity, not by equals().
                    if( kA.getAnchor() == kB.getAnchor() ) {
                        sharedPoints.remove(kB);
                        if( abort != 0 ) {
                            break;
                        }
                        // the next knot has moved into slot b; check it too, so a third copy goes
                        b--;
                    }
                    if( abort != 0 ) {
                        break;
                    }
                }
                if( abort != 0 ) {
                    break;
                }
            }
        }

        return sharedPoints;
    }


    // ------------------------------------------------------------------

    public Vector pointsOf(Atom atm) throws PathAbortException {
        // look up the knots belonging to a particular ring atom
        if( getPositionMap() == null ) {
            return null;
        }
        // Hashtable.get gives null for an atom that is not a path atom of the central atom.
        return (Vector) getPositionMap().get(atm);
    }


    public Hashtable getPositionMap() throws PathAbortException {
        // build map: path atom → chain of knots reached from it
        // also initializes the flags
        int         abort   = PathAbortException.abort;
        if( positionMap == null ) {
            positionMap = new Hashtable();
            // The order of this list is also the bit order of the flags and the mask.
            Vector      vct     = getRingIndex().outerAtomsOf(centralAtom);

            if( (vct != null) && (vct.size() > 0) ) {
                Iterator    itr     = vct.iterator();
                Atom        atom;

                while( itr.hasNext() ) {
                    atom = (Atom) itr.next();
                    // Visited marks are cleared before each chain, so one chain's walk does not
                    // block the next.
                    getMolecule().clearAtomMarks();
                    // An atom with no carbon neighbour to walk from gets an empty chain: Hashtable
                    // takes no null value.
                    Vector      chain   = buildChain(atom);
                    positionMap.put(atom,(chain != null) ? chain : new Vector());
                    if( abort != 0 ) {
                        break;
                    }
                }
            }
            // Runs even when there are no paths; the mask is then 2^0 = 1.
            initFlags();
        }
        return positionMap;
    }


    private Vector buildChain(Atom atoan) throws PathAbortException {
        // depth-first walk from the carbon neighbours in the same ring set,
        // collecting the knots reached
        Vector      vct     = null;
        // The start atom is marked, so the walk never steps back through it.
        atoan.visited = true;
        Atom        next;
        Bond        bond;
        Iterator    itr     = atoan.bondIterator();

        // Another neighbour is tried while no chain exists yet or the chain found reaches the
        // central atom. The last chain built is returned, or null if no neighbour qualified.
        while( ((vct == null) || containsAtom(centralAtom,vct)) && itr.hasNext() ) {
            bond = (Bond) itr.next();
            next = bond.getAtom();

            // Only carbon neighbours inside the same ring set as the central atom start a chain.
            if( (next.visited == false) && next.isElement(6) &&
                (getRingIndex().primaryRingSetOf(next) == getRingIndex().primaryRingSetOf(centralAtom)) ) {
                vct = collectPath(next,new Vector(),getPoints());
            }
            if( PathAbortException.abort != 0 ) {
                break;
            }
        }
        return vct;
    }


    /**
     * Depth-first walk: adds this atom's knot, then recurses into unvisited neighbours that have a
     * knot in pnts. An atom without a knot ends that branch and adds nothing. Knots are appended
     * to vct, which is also returned.
     */
    private Vector collectPath(Atom atom, Vector vct,  Vector pnts) throws PathAbortException {
        atom.visited = true;
        Knot     pnt     = pointFor(atom);

        if( pnt != null ) {
            vct.add(pnt);
            Bond        bond;
            Atom        next;
            Iterator    itr     = atom.bondIterator();

            while( itr.hasNext() ) {
                bond = (Bond) itr.next();
                next = bond.getAtom();
                if( (next.visited == false) && containsAtom(next,pnts) ) {
                    vct = collectPath(next,vct,pnts);
                }
                if( PathAbortException.abort != 0 ) {
                    break;
                }
            }
        }

        return vct;
    }


    /**
     * Linear search over all knots. The first knot with this anchor wins, and the result is null
     * when there is none.
     */
    private Knot pointFor(Atom atm) throws PathAbortException {
        Knot      pnt;
        Iterator     itr     = getPoints().iterator();

        while( itr.hasNext() ) {
            pnt = (Knot) itr.next();
            if( atm == pnt.getAnchor() ) {
                return pnt;
            }
            if( PathAbortException.abort != 0 ) {
                break;
            }
        }

        return null;
    }


    /**
     * True when some knot in vct has atm as its anchor (by identity); false for a null or empty
     * vct.
     */
    private boolean containsAtom(Atom atm, Vector vct) {
        if( (vct != null) && (vct.size() != 0) ) {
            Iterator    itr     = vct.iterator();
            Knot     tmp;

            while( itr.hasNext() ) {
                tmp = (Knot) itr.next();
                if( tmp.getAnchor() == atm ) {
                    return true;
                }
            }
        }

        return false;
    }


    private void initFlags() {
        flags = new MutableInt(1);
        // One bit per path atom, so 3 paths give 2^3 = 8. The double-to-int cast saturates, so 31
        // or more paths all give Integer.MAX_VALUE.
        mask = (int) Math.pow(2d,getRingIndex().outerAtomsOf(centralAtom).size());
    }


    // Patches -------------------------------------------------------------

    private Vector getPatches() throws PathAbortException {
        // built once on first use
        if( patches == null ) {
            patches = buildPatches();
        }
        return patches;
    }

    private void applyPositions() {
        // update each ring layout, then reset the border knots
        int         abort   = PathAbortException.abort;
        NeighbourLayout     unit;
        Iterator    itr     = getUnits().iterator();

        while( itr.hasNext() ) {
            unit = (NeighbourLayout) itr.next();
            unit.update();
            if( abort != 0 ) {
                break;
            }
        }
        // Border knots are reset only after every ring layout has been updated.
        Iterator    itR     = getBorderPoints().iterator();
        Knot     knot;

        while( itR.hasNext() ) {
            knot = (Knot) itR.next();
            knot.resetPosition();
            if( abort != 0 ) {
                break;
            }
        }
    }


    public Unfolder unfold() throws PathAbortException {
        // main entry point for layout — lays out, then applies every knot
        this.ensureUnfolded();
        Iterator    itr     = getPoints().iterator();
        Knot     pnt;

        // Runs on every call, so the knots are applied again even when the layout was already
        // done.
        while( itr.hasNext() ) {
            pnt = (Knot) itr.next();
            pnt.apply();
            if( PathAbortException.abort != 0 ) {
                break;
            }
        }

        return this;
    }


    private void placePatches(Vector ptc) throws PathAbortException {
        // join patches one at a time: find adjacent pair, align at shared knots,
        // then apply the shared knots
        int         abort   = PathAbortException.abort;
        Vector      adjVct;
        Vector      cmnVct;
        Vector      placed  = new Vector();
        Vector      unPlacd = new Vector(ptc);

        // start from first patch
        placed.add(unPlacd.firstElement());
        unPlacd.removeElementAt(0);

        while( unPlacd.size() > 0 ) {
            // adjVct holds [placed patch, new patch]. The new patch is recorded as placed before
            // it is moved.
            adjVct = findAdjacentPair(placed,unPlacd);
            if( adjVct == null ) {
                // no unplaced patch shares a knot with a placed one (or an abort): the rest stay as built
                break;
            }
            placed.add(adjVct.lastElement());
            unPlacd.remove(adjVct.lastElement());
            // Two index-aligned lists of shared knots: the first from the placed patch, the second
            // from the new one. Their common length is the overlap size tested below.
            cmnVct = commonPairs(adjVct);

            if( ((Vector) cmnVct.firstElement()).size() == 1 ) {
                // one shared knot
                alignEdge(adjVct,cmnVct);
            }
            else if( ((Vector) cmnVct.firstElement()).size() == 2 ) {
                // two shared knots
                alignChain(adjVct,cmnVct);
            }
            else {
                // any other overlap ends the placement
                break;
            }
            if( abort != 0 ) {
                break;
            }
        }

        // apply positions to shared knots
        Iterator    iterator    = getSharedPoints().iterator();
        Knot     knot;

        while( iterator.hasNext() ) {
            knot = (Knot) iterator.next();
            knot.apply();
            if( abort != 0 ) {
                break;
            }
        }
    }


    private void alignEdge(Vector adjVct, Vector cmnVct) {
        // single shared knot: move the new patch (last of adjVct) onto the
        // placed one using both copies of the shared knot and the patch centroids
        Vector2f         knotA   = ((Knot) ((Vector) cmnVct.firstElement()).firstElement()).getPosition();
        Vector2f         knotB   = ((Knot) ((Vector) cmnVct.lastElement()).firstElement()).getPosition();
        Vector2f         delta   = GeometryUtils.subtract(knotB,knotA);
        Vector2f         vA      = GeometryUtils.subtract(knotA,centroidOf((Vector) adjVct.firstElement()));
        Vector2f         vB      = GeometryUtils.subtract(knotB,centroidOf((Vector) adjVct.lastElement()));
        // Negating vB turns it into the direction from the shared knot to the new patch's
        // centroid. The angle is then measured against the placed patch's centroid-to-knot
        // direction.
        vB.negate();
        float       angle   = GeometryUtils.signedAngle(vB,vA);
        Knot        knot;

        // rotate around the shared knot
        Matrix3f        innerAt = new Matrix3f();
        innerAt.setIdentity();
        // Matrix3f.mul post-multiplies, so transform() applies the translation first and the
        // rotation about knotA second.
        innerAt.mul(GeometryUtils.rotateAboutPoint(knotA,angle));
        // translate by the offset between both copies of the shared knot
        innerAt.mul(GeometryUtils.translationMatrix(delta));

        Iterator    itr     = ((Vector) adjVct.lastElement()).iterator();
        Vector3f         altPos;
        Vector2f         v2dN;

        while( itr.hasNext() ) {
            knot = (Knot) itr.next();
            // z = 1 makes the 3x3 matrix act on homogeneous 2D points, so its translation part
            // takes effect.
            altPos = new Vector3f(knot.getPosition().x,knot.getPosition().y,1);
            innerAt.transform(altPos);
            v2dN = new Vector2f(altPos.x,altPos.y);
            knot.setPosition(v2dN);
            if( PathAbortException.abort != 0 ) {
                break;
            }
        }
    }


    private void alignChain(Vector adjVct, Vector cmnVct) {
        // two shared knots: move the new patch (last of adjVct) so that its
        // copy of the shared edge lines up with the placed one
        Vector2f         knotCA  = ((Knot) ((Vector) cmnVct.firstElement()).firstElement()).getPosition();
        Vector2f         knotCB  = ((Knot) ((Vector) cmnVct.firstElement()).lastElement()).getPosition();
        Vector2f         knotDA  = ((Knot) ((Vector) cmnVct.lastElement()).firstElement()).getPosition();
        Vector2f         knotDB  = ((Knot) ((Vector) cmnVct.lastElement()).lastElement()).getPosition();
        // directions from each patch centroid to its first shared knot
        Vector2f         vA      = GeometryUtils.subtract(knotCA,centroidOf((Vector) adjVct.firstElement()));
        Vector2f         vB      = GeometryUtils.subtract(knotDA,centroidOf((Vector) adjVct.lastElement()));
        // offset between both copies of the first shared knot
        Vector2f         delta   = GeometryUtils.subtract(knotDA,knotCA);
        // shared edge as seen by each patch
        Vector2f         eA      = GeometryUtils.subtract(knotCA,knotCB);
        Vector2f         eB      = GeometryUtils.subtract(knotDA,knotDB);
        float       angle   = GeometryUtils.signedAngle(eB,eA);
        Matrix3f        innerAt = new Matrix3f();
        innerAt.setIdentity();
        // extra transform about the shared edge when both patches lie on the same side of it
        if( GeometryUtils.isLeftOf(eA,vA) == GeometryUtils.isLeftOf(eB,vB) ) {
            innerAt.mul(GeometryUtils.rotationBetween(knotCA,knotCB));
        }
        // Because of post-multiplication, points are translated first, then rotated about knotCA,
        // and the optional rotationBetween factor acts last.
        innerAt.mul(GeometryUtils.rotateAboutPoint(knotCA,angle));
        innerAt.mul(GeometryUtils.translationMatrix(delta));

        Iterator    itr     = ((Vector) adjVct.lastElement()).iterator();
        Knot     knot;
        Vector3f         altPos;
        Vector2f         v2dN;

        while( itr.hasNext() ) {
            knot = (Knot) itr.next();
            altPos = new Vector3f(knot.getPosition().x,knot.getPosition().y,1);
            innerAt.transform(altPos);
            v2dN = new Vector2f(altPos.x,altPos.y);
            knot.setPosition(v2dN);
            if( PathAbortException.abort != 0 ) {
                break;
            }
        }
    }


    /**
     * Returns [placed, unplaced], trying patches placed earlier first. Null when no pair shares a
     * knot.
     */
    private Vector findAdjacentPair(Vector plcd, Vector unPlc) {
        // find the first placed/unplaced patch pair that shares a knot
        int         abort   = PathAbortException.abort;
        Vector      adjVct;
        Vector      pVct;
        Vector      uVct;
        Iterator    pItr;
        Iterator    uItr;

        pItr = plcd.iterator();
        while( pItr.hasNext() ) {
            pVct = (Vector) pItr.next();
            uItr = unPlc.iterator();
            while( uItr.hasNext() ) {
                uVct = (Vector) uItr.next();
                if( sharesEdge(pVct,uVct) ) {
                    adjVct = new Vector();
                    adjVct.add(pVct);
                    adjVct.add(uVct);

                    return adjVct;
                }
                if( abort != 0 ) {
                    break;
                }
            }
            if( abort != 0 ) {
                return null;
            }
        }

        return null;
    }


    private boolean sharesEdge(Vector vctA, Vector vctB) {
        // true when the two patches share at least one knot anchor
        int         abort   = PathAbortException.abort;
        Knot     ptA;
        Knot     ptB;
        Iterator    itA;
        Iterator    itB;
        int         count   = 0;

        itA = vctA.iterator();
        while( itA.hasNext() ) {
            ptA = (Knot) itA.next();
            itB = vctB.iterator();
            while( itB.hasNext() ) {
                ptB = (Knot) itB.next();
                if( ptA.getAnchor() == ptB.getAnchor() ) {
                    count++;
                    // Counting stops at two, and a count of one or two both give true, so the
                    // result is true whenever any anchor is shared.
                    if( count == 2 ) {
                        return true;
                    }
                    // Each knot of vctA is counted at most once.
                    break;
                }
                if( abort != 0 ) {
                    break;
                }
            }
            if( abort != 0 ) {
                break;
            }
        }
        if( count == 1 ) {
            return true;
        }

        return false;
    }


    private Vector commonPairs(Vector pnts) {
        // collect the knots both patches share, as two parallel lists
        // (first list from the first patch, second from the last)
        int         abort   = PathAbortException.abort;
        Knot     ptA;
        Knot     ptB;
        Iterator    itA;
        Iterator    itB;
        Vector      list    = new Vector();
        Vector      listA   = new Vector();
        Vector      listB   = new Vector();

        list.add(listA);
        list.add(listB);

        itA = ((Vector) pnts.firstElement()).iterator();
        while( itA.hasNext() ) {
            ptA = (Knot) itA.next();
            itB = ((Vector) pnts.lastElement()).iterator();
            while( itB.hasNext() ) {
                ptB = (Knot) itB.next();
                if( ptA.getAnchor() == ptB.getAnchor() ) {
                    // listA[i] and listB[i] always share an anchor; the order follows the first
                    // patch.
                    listA.add(ptA);
                    listB.add(ptB);
                    break;
                }
                if( abort != 0 ) {
                    break;
                }
            }
            if( abort != 0 ) {
                break;
            }
        }

        return list;
    }


    /**
     * Returns the mean knot position. An empty vector gives NaN coordinates, since 0 is scaled by
     * 1/0.
     */
    private Vector2f centroidOf(Vector vct) {
        Vector2f     pos   = new Vector2f();
        Knot  kRef;
        Iterator itr   = vct.iterator();

        while( itr.hasNext() ) {
            kRef = (Knot) itr.next();
            pos.add(kRef.getPosition());
            if( PathAbortException.abort != 0 ) {
                break;
            }
        }
        pos.scale(1f/vct.size());

        return pos;
    }


    // Optimize ------------------------------------------------------------

    private Face getSeedFace() {
        // a ring set with a single face of at least ten vertices is laid out as one ring
        if( (seedFace == null) && (ringSet.faceCount() == 1) ) {
            Face tri = (Face) getRingIndex().ringsOfAtom(centralAtom).firstElement();
            if( tri.size() >= 10 ) {
                seedFace = tri;
            }
        }
        return seedFace;
    }


    private Vector buildPatches() throws PathAbortException {
        // a seed face gives a single ribbon patch; otherwise every primary
        // path gives one patch and every secondary path set is grown canvas by canvas
        int         abort   = PathAbortException.abort;
        Vector      vct     = new Vector();
        // A seed face yields one patch and returns at once, so secondary paths are then not used.
        if( this.getSeedFace() != null ) {
            vct.add(new RibbonPath(getSeedFace()).relax().getKnots());
            return vct;
        }
        else {
            Vector      pathPair;
            Iterator    itr     = getRingIndex().getPrimaryPaths(ringSet).iterator();
            LayoutBuilder path;

            while( itr.hasNext() ) {
                pathPair = (Vector) itr.next();
                // Each primary path pair becomes one patch.
                path = new LayoutBuilder(pathPair,getRingIndex(),context);
                path.load();
                vct.add(path.getKnots());
                if( abort != 0 ) {
                    break;
                }
            }
        }

        Iterator            itr     = getRingIndex().getSecondaryPaths(ringSet).iterator();
        Vector                  aSet;
        Vector                  patVct;
        Vector                  rVct;
        Canvas              pVct0Cnvs;

        while( itr.hasNext() ) {
            aSet = (Vector) itr.next();
            // The first face of each set seeds its first canvas; the remaining faces are joined to
            // the canvases one at a time.
            pVct0Cnvs = new Canvas((Face) aSet.firstElement()).build();
            patVct = new Vector();
            patVct.add(pVct0Cnvs);
            if( aSet.size() > 1 ) {
                rVct = new Vector();
                for(int r=1;r<aSet.size();r++) {
                    rVct.add(aSet.elementAt(r));
                    if( abort != 0 ) {
                        break;
                    }
                }
                // Joining ends when findJoin finds no candidate; faces still in rVct then stay out
                // of this patch.
                while( rVct.size() > 0 ) {
                    JoinCandidate match = findJoin(patVct,rVct);

                    if( match == null ) {
                        break;
                    }

                    // Every entry of patVct must be a Canvas, because findJoin and uniquePoints
                    // cast to it.
                    switch( match.getKind() ) {
                        case 1:
                            patVct.add(new RotationAligner(match.getFace(),match.getCanvas()).align().getCanvas());
                            rVct.remove(match.getFace());
                            break;
                        case 2:
                            patVct.add(new CurveTrack(match.getFace(),match.getCanvas()).refine().getCanvas());
                            rVct.remove(match.getFace());
                            break;
                        default:
                            break;
                    }
                    if( abort != 0 ) {
                        break;
                    }
                }
            }
            // All canvases of one set merge into a single patch with one knot per anchor.
            vct.add(uniquePoints(patVct));
            if( abort != 0 ) {
                break;
            }
        }

        return vct;
    }


    private Vector uniquePoints(Vector ptc) {
        // knots of all canvases, one per anchor atom
        int         abort   = PathAbortException.abort;
        Vector      vct     = new Vector();

        Canvas     pVct0;
        Knot         ptA;
        Knot         ptB;
        Iterator        itr     = ptc.iterator();
        boolean         shared;

        while( itr.hasNext() ) {
            pVct0 = (Canvas) itr.next();
            Iterator    itrA    = pVct0.getKnots().iterator();
            while( itrA.hasNext() ) {
                ptA = (Knot) itrA.next();

                shared = false;
                Iterator    itrB    = vct.iterator();
                while( itrB.hasNext() ) {
                    ptB = (Knot) itrB.next();
                    // The first canvas to supply an anchor keeps its knot; later copies are
                    // dropped.
                    if( ptA.getAnchor() == ptB.getAnchor() ) {
                        shared = true;
                        break;
                    }
                    if( abort != 0 ) {
                        break;
                    }
                }
                if( !shared ) {
                    vct.add(ptA);
                }
                if( abort != 0 ) {
                    break;
                }
            }
            if( abort != 0 ) {
                break;
            }
        }

        return vct;
    }


    private void optimizeStart() throws PathAbortException {
        // rotate the seed face's vertex order; the start is chosen from a
        // ranking of the vertices by reachable atoms and from which vertices
        // have outward-pointing carbon neighbours
        int             abort   = PathAbortException.abort;
        Face            tri     = getSeedFace();
        Iterator        itrA;
        Iterator        itrB;
        Atom            vertC;
        int             reach;

        // mark the face's vertices as visited
        itrA = tri.iterator();
        // Face vertices are marked, so countReachable() never walks back into the ring.
        while( itrA.hasNext() ) {
            vertC = (Atom) itrA.next();
            vertC.visited = true;
            if( abort != 0 ) {
                break;
            }
        }

        // count reachable atoms per vertex and rank the vertices
        Vector          vct     = new Vector();
        itrA = tri.iterator();
        while( itrA.hasNext() ) {
            vertC = (Atom) itrA.next();
            reach = countReachable(vertC);
            vct.add(new AtomRank(vertC,reach));
            if( abort != 0 ) {
                break;
            }
        }
        // Ranked by DescendingRankComparator; k below is a position in this order.
        Collections.sort(vct,new DescendingRankComparator());

        // find centroid of the face
        Vector2f             center  = tri.centroid2D();

        // for each vertex, check if its carbon neighbours point outward
        boolean[]       outSub  = new boolean[tri.size()];

        for(int v=0;v<tri.size();v++) {
            vertC = tri.getElement(v);
            Vector2f         vecA   = GeometryUtils.subtract(vertC.getPosition(),center); // center-to-vertex (radial)
            Vector2f         vecB   = new Vector2f();                                    // summed neighbour-to-vertex directions
            Bond            bond;
            Atom            nbr;

            itrB = vertC.bondIterator();
            while( itrB.hasNext() ) {
                bond = (Bond) itrB.next();
                nbr = bond.getAtom();
                if( nbr.isElement(6) ) {
                    // Carbon ring neighbours are summed too. A vertex with no carbon neighbour has
                    // vecB = 0 and is never counted as outward.
                    vecB.add(GeometryUtils.subtract(vertC.getPosition(),nbr.getPosition()));
                }
                if( abort != 0 ) {
                    break;
                }
            }

            // A negative dot product means the summed neighbour directions point away from the
            // center, that is, the neighbours lie outside the face.
            if( vecA.dot(vecB) < 0 ) {
                outSub[v] = true;
                if( abort != 0 ) {
                    outSub[v] = false;
                }
            }
            else {
                outSub[v] = false;
            }
            if( abort != 0 ) {
                break;
            }
        }
        // vertex → its index in the face
        Hashtable       map     = new Hashtable();

        for(int v=0;v<tri.size();v++) {
            map.put(tri.getElement(v),new Integer(v));
            if( abort != 0 ) {
                break;
            }
        }
        int             idx;
        int             maxRun      = 0;
        int             runStart    = 0;
        int             run;

        // for each rotation, find the first ranked vertex that points outward;
        // keep the rotation where it comes latest in the ranking
        for(int s=0;s<tri.size();s++) {
            // run stays 0 when no vertex counts as outward under this rotation.
            run = 0;
            loopB:
            for(int k=0;k<tri.size();k++) {
                // This is the index after shifting the start by s, wrapped into range. With 10
                // vertices, index 2 and s = 5 give (2 - 5 + 10) % 10 = 7.
                idx = ((Integer) map.get((Atom) ((AtomRank) vct.elementAt(k)).getAtom())).intValue()-s;
                idx += tri.size();
                idx %= tri.size();
                if( outSub[idx] ) {
                    run = k;
                    if( abort != 0 ) {
                        break;
                    }
                    else {
                        break loopB;
                    }
                }
            }
            // The comparison is strict, so ties keep the earliest rotation. If no rotation scores
            // above 0, runStart stays 0.
            if( run > maxRun ) {
                maxRun = run;
                runStart = s;
            }
            if( abort != 0 ) {
                break;
            }
        }

        tri.rotateVertices(runStart);
        // re-position knots starting from new start atom
        Iterator    itr     = getPoints().iterator();
        Knot     pnt2;

        while( itr.hasNext() ) {
            pnt2 = (Knot) itr.next();
            // All knots are reset, not only border knots, before the ring layouts are updated.
            pnt2.resetPosition();
            if( abort != 0 ) {
                break;
            }
        }
        applyPositions();
        // Clears the visited marks set above and in countReachable().
        getMolecule().clearAtomMarks();
    }


    private int countReachable(Atom atPh) {
        // counts this atom plus the unvisited candidate atoms reachable from it,
        // marking them visited
        int         abort   = PathAbortException.abort;
        int         count   = 0;
        boolean         multi   = false;
        Bond            bond;
        Atom            atom;

        Iterator    itr     = atPh.bondIterator();

        while( itr.hasNext() ) {
            bond = (Bond) itr.next();
            atom = bond.getAtom();
            if( (atom.visited == false) && atom.isCandidate(atPh,context.getSize(),context.isSolved()) ) {
                multi = true;
                if( abort != 0 ) {
                    break;
                }
                else {
                    break;
                }
            }
            if( abort != 0 ) {
                break;
            }
        }
        // An atom with no unvisited candidate neighbour counts as 1.
        if( !multi ) {
            return 1;
        }
        // The atom counts itself, plus whatever its candidates reach. A vertex with one candidate
        // that has none of its own gives 1 + 1 = 2.
        count++;
        itr     = atPh.bondIterator();
        while( itr.hasNext() ) {
            bond = (Bond) itr.next();
            atom = bond.getAtom();
            if( (atom.visited == false) && atom.isCandidate(atPh,context.getSize(),context.isSolved()) ) {
                // Marked before the recursion, so each atom is counted once across the whole pass.
                // The marks persist until optimizeStart() clears them.
                atom.visited = true;
                count += countReachable(atom);
            }
            if( abort != 0 ) {
                break;
            }
        }

        return count;
    }


    private JoinCandidate findJoin(Vector ptcs, Vector rings) {
        // among face/canvas combos, take the first whose result size is 2,
        // otherwise the first whose result size is 1
        int             abort   = PathAbortException.abort;
        Face            candRing;
        Canvas          candPatch;
        AtomList        junct;
        JoinCandidate   best    = null;

        outer:
        for(int p=0;p<ptcs.size();p++) {
            candPatch = (Canvas) ptcs.elementAt(p);
            for(int r=0;r<rings.size();r++) {
                candRing = (Face) rings.elementAt(r);
                junct = candPatch.getAtoms().sharedWith(candRing);
                // A result of 2 returns at once, even when a result of 1 was found earlier.
                // Otherwise the first 1 in canvas-then-face order is kept, or null if there is
                // none.
                if( junct.size() == 2 ) {
                    return new JoinCandidate(candRing,candPatch).withResult(junct);
                }
                else if( junct.size() == 1 && best == null ) {
                    best = new JoinCandidate(candRing,candPatch).withResult(junct);
                }
                if( abort != 0 ) {
                    break outer;
                }
            }
            if( abort != 0 ) {
                break outer;
            }
        }
        return best;
    }


    // API -----------------------------------------------------------------

    public Unfolder ensureUnfolded() throws PathAbortException {
        // lays out on the first call only; later calls return at once
        if( !layoutDone ) {
            // Set before the work, so a call that throws is not repeated by later calls.
            layoutDone = true;
            placePatches(this.getPatches());
            if( this.getSeedFace() != null ) {
                optimizeStart();
                // optimizeStart() has already applied the positions; they are applied again below
                // only when an abort was raised.
                if( PathAbortException.abort == 0 ) {
                    return this;
                }
            }
            applyPositions();
        }
        return this;
    }


    private void alignToRing(Atom atm) throws PathAbortException {
        // transform the atom's knots using its knot position and the center of its first ring
        int             abort   = PathAbortException.abort;
        // Atoms that belong to no ring are left unchanged.
        Vector          rVct    = getRingIndex().ringsOfAtom(atm);
        if( rVct == null || rVct.size() <= 0 ) {
            return;
        }
        Face   rng    = (Face) rVct.firstElement();

        Iterator        itr;
        Knot            pnt;

        // cntr becomes the mean knot position of the first ring's vertices.
        Vector2f             cntr  = new Vector2f();

        itr = rng.iterator();
        while( itr.hasNext() ) {
            pnt = pointFor((Atom) itr.next());
            cntr.add(pnt.getPosition());
            if( abort != 0 ) {
                break;
            }
        }
        cntr.scale(1f/rng.size());

        Matrix3f        matrix  = GeometryUtils.rotationBetween(pointFor(atm).getPosition(),cntr);

        Vector3f             point;
        Vector2f             v2d;

        // Only the knots chained from this atom in the position map are moved.
        itr = pointsOf(atm).iterator();
        while( itr.hasNext() ) {
            pnt = (Knot) itr.next();
            point = new Vector3f(pnt.getPosition().x,pnt.getPosition().y,1);
            matrix.transform(point);
            v2d = new Vector2f(point.x,point.y);
            pnt.setPosition(v2d);
            if( abort != 0 ) {
                break;
            }
        }
    }


    public MutableInt getFlags() throws PathAbortException {
        // the flags are created together with the position map
        if( flags == null ) {
            this.getPositionMap();
        }
        return flags;
    }


    public boolean isComplete() throws PathAbortException {
        // checks the flags against the mask from initFlags()
        return getFlags().matches(mask);
    }


    public Unfolder applyFlags() throws PathAbortException {
        // run alignToRing on every path atom whose flag bit is set
        if( isComplete() ) {
            Vector          vct     = getRingIndex().outerAtomsOf(centralAtom);
            MutableInt      tmp     = getFlags();
            Atom            atom;

            // Bit a refers to the a-th path atom, the same order used for the position map and the
            // mask.
            for(int a=0;a<vct.size();a++) {
                if( tmp.isSet(a) ) {
                    atom = (Atom) vct.elementAt(a);
                    alignToRing(atom);
                }
                if( PathAbortException.abort != 0 ) {
                    break;
                }
            }
            // The flags are cleared after one application.
            tmp.clear();
        }
        return this;
    }


    /**
     * Replaces the flags with a new MutableInt(1), as initFlags() does. getFlags() first builds
     * the position map if it is still missing.
     */
    public Unfolder resetFlags() throws PathAbortException {
        if( getFlags() != null ) {
            flags = new MutableInt(1);
        }
        return this;
    }


}
