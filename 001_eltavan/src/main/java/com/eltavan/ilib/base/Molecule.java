/*
 * Holds the atom list of one structure and runs ring perception, aromatic bond handling and 2-D
 * layout over it. Ring data, the ring index, the structure cache and the layout engine are built
 * lazily on first use and dropped by reset. Traversals share scratch state kept on the atoms and
 * bonds: the bond selected mark serves as a visited flag, and atom owner, level and visited hold
 * search state, so callers clear these with clearBondMarks, clearAtomOwners, clearAtomMarks or
 * clearAtomLevels before and after a walk. Most loops read Graph.stopFlag and stop early, often
 * after one element, while it is nonzero. printFragments chains the aromatic steps in order:
 * hydrogens normalized, candidate bonds collected, regions processed, double bonds placed, then
 * the Hueckel rule applied.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.apps.shared.comparators.FreeValenceComparator;
import com.eltavan.ilib.base.RingSetBuilder;
import com.eltavan.ilib.angle.shape.PlanarShape;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.base.face.FaceComplex;
import com.eltavan.ilib.base.face.Manifold;
import com.eltavan.ilib.base.face.VertexPath;
import com.eltavan.ilib.base.ordering.AtomComparator;
import com.eltavan.ilib.base.ordering.AtomRanker;
import com.eltavan.ilib.base.nodes.AtomNode;
import com.eltavan.ilib.base.nodes.NodeBag;
import com.eltavan.ilib.base.nodes.StructureCache;
import com.eltavan.ilib.layout.LayoutEngine;
import com.eltavan.ilib.layout.LayoutOperator;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.fit.PathAbortException;
import com.eltavan.ilib.path.PathElement;
import com.eltavan.ilib.options.Log;
import com.eltavan.sets.Union;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import javax.vecmath.Vector2f;

/**
 * Holds the set of atoms of a chemical structure together with the
 * operations on its rings, bonds and layout.
 */
public class Molecule
       implements Serializable, PlanarShape, PathElement
{
    /**
     * The constructors and rebuildAtoms assign this field; getAtoms returns the field itself, so
     * callers that sort or edit that list change this molecule.
     */
    protected ChangeTrackingVector atoms;
    /**
     * Built on the first getRingSet or buildRingSet call and kept until reset sets it back to
     * null.
     */
    protected FaceComplex ringSet = null;

    /**
     * In this class only reset assigns this flag, and it assigns false, so prepareRingsWith and
     * perceiveAromaticity run the ring pass on every call.
     */
    private boolean ringsPerceived = false;

    /**
     * Set by perceiveLayout when a layout run does not complete; while it is set, perceiveLayout
     * does nothing. reset and clearLayoutDirty clear it.
     */
    private boolean layoutDirty = false;

    /**
     * indicates start of definition
     */
    public Atom firstAtom;
    /**
     * the molecule name
     */

    protected String name = strings[0];

    /**
     * The hashtable of properties
     */
    protected Hashtable properties = new Hashtable();

    /**
     * Made from the ring set by getRingIndex on first use. It is transient, so it is not
     * serialized, and reset drops it.
     */
    private transient RingSystemAnalyzer ringIndex = null;
    /**
     * Replaced by each perceiveLayout run or by setLayout, and set to null by dispose.
     */
    private LayoutEngine layout;
    private boolean autoLayout = true;
    /**
     * The StructureCache behind getAtomList, cachedBonds and the node bags; refreshAtomList and
     * reset drop it so the next access builds it again.
     */
    private StructureCache ringCache = null;

    /**
     * A table of six messages. Entry 0 is the default name, entry 1 is the text of the totalWeight
     * exception, entries 2 to 4 are printed by printFragments, and entry 5 is the toString text
     * for an unnamed molecule.
     */
    private static String[] strings;

    /**
     * Runs once when the class loads, before any instance exists, so the name field initializer
     * can already read strings[0].
     */
    static
    {
        String[] decoded = new String[6];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        strings = decoded;
    }

    /**
     * decodes one entry of the string table
     */
    private static String decode(String s)
    {
        // XORs each character with one of five keys, chosen by its position modulo 5. For example,
        // the character at position 7 uses the key of case 2. Applying XOR with the same key a
        // second time gives back the input character.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 40;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 117;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 87;
                break;
            }
            cs[i] = (char)(cs[i] ^ key);
            i++;
        }
        // Interning returns the shared canonical instance, so equal table entries are the same
        // object.
        return new String(cs).intern();
    }

    /**
     * An empty molecule with no first atom. Methods that read firstAtom need one set before they
     * run, for example rebuildAtoms, or setAtomFlags and normalizeHydrogens, which call
     * rebuildAtoms.
     */
    public Molecule()
    {
        atoms=new ChangeTrackingVector();
        firstAtom=null;
    }

    /**
     * The atom list is whatever collectConnected returns for the given atom, and that atom becomes
     * the first atom.
     */
    public Molecule(Atom someAtom)
    {
        atoms=someAtom.collectConnected();
        firstAtom=someAtom;
    }

    /**
     * Keeps the given list itself; the first atom is element 0, or null when the list is empty.
     */
    public Molecule(ChangeTrackingVector listOfAtoms)
    {
        atoms=listOfAtoms;
        firstAtom=listOfAtoms.isEmpty() ? null : (Atom)listOfAtoms.elementAt(0);
    }

    public Molecule selectFirstAtom()
    {
       // An empty or null list leaves no first atom.
       if (atoms==null||atoms.size()==0)
       {
           firstAtom=null;
           return this;
       }
       firstAtom=(Atom)atoms.elementAt(0);
       // While Graph.stopFlag is nonzero, the first atom is cleared even though the list has
       // atoms.
       if (Graph.stopFlag != 0) {
           firstAtom=null;
       }
       return this;
    }

    public Molecule rebuildAtoms()
    {
        // The old list is marked clean and then replaced. firstAtom must be non-null here, or
        // collectConnected is called on null.
        atoms.markClean();
        atoms=firstAtom.collectConnected();
        return this;
    }

    public ChangeTrackingVector getAtoms()
    {
        return atoms;
    }

    public void setProperties(Hashtable ht)
    {
        properties=ht;
    }

    /**
     * Sums the table weight of each atom. The table returns -1 for an unknown symbol, which throws
     * with message strings[1]. While Graph.stopFlag is nonzero, the sum stops after the first
     * atom.
     */
    public float totalWeight() throws BaseException
    {
        float dd=0;
        for (int i=0;i<atoms.size();i++)
        {
            float d=Log.getInstance().getTable().
                    lookup(((Atom)atoms.elementAt(i)).getSymbol());
            if (d==-1)
            {
                throw new BaseException(strings[1]);
            }
            dd+=d;
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return dd;
    }

    public Molecule setName(String s)
    {
        name=s;
        return this;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Sets the flagged state of each atom and then rebuilds the list through rebuildAtoms, so
     * firstAtom must be set.
     */
    public Molecule setAtomFlags(boolean b)
    {
        for (int i=0;i<atoms.size();i++)
        {
            ((Atom)atoms.elementAt(i)).setFlagged(b);
        }
        rebuildAtoms();
        return this;
    }

    /**
     * sets all bonds to unvisited for this molecule
     */
    public synchronized Molecule clearBondMarks()
    {
        // The stop flag is read once at the start. While it is set, only the first bond of the
        // first atom with bonds is cleared before both loops end. The method is synchronized on
        // the molecule.
        boolean b=Graph.stopFlag != 0;
        for (int i=0;i<atoms.size();i++)
        {
            if (((Atom)atoms.elementAt(i)).bonds!=null)
            {
                for (int k=0;k<((Atom)atoms.elementAt(i)).bonds.size();k++)
                {
                    ((Bond)((Atom)atoms.elementAt(i)).bonds.elementAt(k)).selected=false;
                    if (b) {
                        break;
                    }
                }
            }
            if (b) {
                break;
            }
        }
        return this;
    }

    public Molecule clearMarks()
    {
        return clearBondMarks();
    }

    /**
     * sets all atoms to unvisited for this molecule
     */
    public Molecule clearAtomMarks()
    {
        // Clears visited on each atom; collectRegion skips atoms still marked visited.
        for (int i=0;i<atoms.size();i++)
        {
            ((Atom)atoms.elementAt(i)).visited=false;
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return this;
    }

    /**
     * clears out all atom references to their
     * owners
     */
    public synchronized Molecule clearAtomOwners()
    {
        // findRing uses owners as reached-from paths and treats a null owner as not yet reached,
        // so they must be cleared between searches.
        for (int i=0;i<atoms.size();i++)
        {
            ((Atom)atoms.elementAt(i)).setOwner((AtomList)null);
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return this;
    }

    /**
     * Duplicates this molecule and returns the duplicate instance.
     * Every atom is copied and the copies are bonded to each other
     * with the same bond orders and ring flags as the originals.
     * Bond marks are cleared before and after the copy.
     */
    public Molecule duplicate()
    {
        // Example: for atoms A at 0 and B at 1 joined by a double bond, the first loop copies both
        // and sets their index. The second loop meets A's half toward B unmarked, bonds copy 0 to
        // copy 1 with order 2, and marks both original halves, so B's half toward A is skipped.
        // That gives one copied bond for each chemical bond. Every neighbour must be in this atom
        // list, because its index field picks the copy.
        boolean b=Graph.stopFlag != 0;
        // Clears leftover marks first; a stale selected mark would make the copy skip that bond.
        clearBondMarks();
        ChangeTrackingVector h1=new ChangeTrackingVector();
        for (int i=0;i<atoms.size();i++)
        {
            Atom a1=(Atom)atoms.elementAt(i);
            // remember the offset so the copy can be found again
            a1.index=i;
            h1.addElement(a1.copy());
            if (b) {
                break;
            }
        }
        // now iterate again through atoms and bond the copies
        // the same way as the originals
        for (int i=0;i<atoms.size();i++)
        {
            Atom a=(Atom)atoms.elementAt(i);
            for (int k=0;k<((Atom)atoms.elementAt(i)).bonds.size();k++)
            {
                Bond b2=a.bondAt(k);
                if (!b2.selected)
                {
                    Atom a3=b2.getAtom();
                    ((Atom)h1.elementAt(i)).bondWith(
                            ((Atom)h1.elementAt(a3.index)),
                            b2.getOrder());

                    // mark both directions of the original bond as done
                    b2.markVisited();

                    // Marks the neighbour's half back toward this atom, so the bond is not copied
                    // a second time from the other end.
                    a3.bondTo(a).markVisited();

                    ((Atom)h1.elementAt(i)).bondTo((Atom)h1.elementAt(a3.index)).setInRing(b2.inRing);
                    ((Atom)h1.elementAt(a3.index)).bondTo((Atom)h1.elementAt(i)).setInRing(b2.inRing);
                }
                if (b) {
                    break;
                }
            }
            if (b) {
                break;
            }
        }
        // The first atom of the duplicate is the copy of atoms[0]. Only the name is carried over;
        // the properties table is a new, empty one.
        Molecule dup=new Molecule(h1);
        dup.setName(getName());
        // Clears the marks that the copy left on the originals, so later walks see every bond as
        // unvisited.
        clearBondMarks();
        return dup;
    }

    /**
     * removes atoms with an empty symbol and
     * the bonds leading to them
     */
    public Molecule removeUnnamedAtoms()
    {
        // firstAtom moves to the first atom that is kept; when no atom is kept, it keeps its old
        // value.
        boolean navail=false;
        boolean b=Graph.stopFlag != 0;
        for (int i=0;i<this.atoms.size();i++)
        {
            Atom a=(Atom)(this.atoms.elementAt(i));
            if (a.getSymbol().equals(""))
            {
                // Stepping i back makes the loop check the element that shifted into this slot
                // next.
                this.atoms.removeElementAt(i--);
            }
            else
            {
                if (!navail)
                {
                    firstAtom=a;
                    navail=true;
                }
                for (int k=0;k<a.bonds.size();k++)
                {
                    if (((Bond)(a.bonds.elementAt(k))).getAtom().
                                getSymbol().equals(""))
                    {
                        // Only the kept atom's half is removed; the removed atom keeps its own
                        // halves. The freed valence counts one per removed bond, whatever its
                        // order, and it changes free valence only when that value is already
                        // computed.
                        a.bonds.removeElementAt(k--);
                        a.addFreeValence(1);
                    }
                    if (b) {
                        break;
                    }
                }
                // While Graph.stopFlag is nonzero, the named atom being checked is also taken out
                // of the list before the loop stops.
                if (b) {
                    this.atoms.removeElementAt(i--);
                }
            }
            if (b) {
                break;
            }
        }
    return this;
    }

    /**
     * Adjusts atoms with an empty symbol which have exactly two
     * neighbours with an empty symbol
     */
    public Molecule normalizeHydrogens()
    {
        // Example: an atom with an empty symbol whose neighbours at bond offsets 0 and 2 have
        // empty symbols gets offsets {0,2}. Each of those neighbours then gets charge -2 and
        // isotope 0, and its bond goes from order 1 to order 2. The atom itself gets charge +2.
        // The method ends by marking unsaturated bonds and rebuilding the list, so firstAtom must
        // be set.
        boolean b=Graph.stopFlag != 0;

        for (int i=0;i<atoms.size();i++)
        {
            Atom a=(Atom)atoms.elementAt(i);
            if (a.getSymbol().equals(""))
            {
                Atom crit_member=a;
                int offs=0;
                // bond offsets of the matching neighbours
                int offsets[]=new int[3];
                // Counting stops at three, which is enough for the test below to tell exactly two
                // matches from more than two.
                for (int k=0;(k<a.bonds.size())&&(offs<3);k++)
                {
                    if (a.neighborAt(k).getSymbol().equals(""))
                    {
                        offsets[offs++]=k;
                    }
                    if (b) {
                        break;
                    }
                }
                if (offs==2)
                {
                    for (int z=0;z<offs;z++)
                    {
                        // now fix the isotope and charge
                        a.neighborAt(offsets[z]).setCharge(-2);
                        a.neighborAt(offsets[z]).setIsotope(0);
                        if (((Bond)(a.bonds.elementAt(offsets[z]))).getOrder()==1)
                        {
                            ((Bond)(a.bonds.elementAt(offsets[z]))).setOrder(2);
                            ((Bond)(a.bonds.elementAt(offsets[z]))).applyOrder(a,2);
                            a.refresh();
                        }
                        // crit_member is the atom itself, so this sets the same charge again on
                        // each pass.
                        crit_member.setCharge(2);
                        crit_member.setIsotope(0);
                        if (b) {
                            break;
                        }
                    }
                    // Recomputes the free valence of both neighbours, whose bond orders changed
                    // above.
                    a.neighborAt(offsets[0]).refresh();
                    a.neighborAt(offsets[1]).refresh();
                }
            }
            if (b) {
                break;
            }
        }
        markUnsaturatedBonds();
        rebuildAtoms();
        return this;
    }

    /**
     * picks a random atom with at least one free valence; atoms with an
     * empty symbol or a negative priority are redrawn with some probability
     */
    public Atom pickRandomAtom(boolean use_lex_val)
    {
        // atomsWithValence returns the atoms with at least one free valence, shuffled and then
        // sorted with the largest free valence first, so av[0] is a random one of those with the
        // most free valence. Returns null when no atom qualifies.
        Atom[] av = atomsWithValence(1, use_lex_val);
        if (av != null && av.length > 0)
        {
            // An atom with an empty symbol is redrawn with a probability that depends on its free
            // valence: about 85% for 1, about 30% for 2, and about 30% for 3 only while
            // Graph.stopFlag is nonzero. Other values keep it.
            if (av[0].getSymbol().equals(""))
            {
                switch(av[0].getFreeValence())
                {
                case 1:
                    if (Math.random() <= 0.85)
                    {
                        return pickRandomAtom(use_lex_val);
                    }
                    break;
                case 2:
                    if (Math.random() <= 0.3)
                    {
                        return pickRandomAtom(use_lex_val);
                    }
                    break;
                case 3:
                    if (Graph.stopFlag != 0 && Math.random() <= 0.3)
                    {
                        return pickRandomAtom(use_lex_val);
                    }
                    break;
                default:
                    break;
                }
            }
            // A charged atom has negative priority. It is kept about 30% of the time and otherwise
            // redrawn, so neutral candidates are favoured over charged ones.
            if (av[0].getPriority() < 0)
            {
                if (Math.random()<0.3)
                {
                    return av[0];
                }
                else
                {
                    return pickRandomAtom(use_lex_val);
                }
            }
            else
            {
                return av[0];
            }
        }
        else
        {
            return null;
        }
    }

    private Stack shuffle(Stack s)
    {
        // Repeats once per element: takes the element at a random offset and pushes it on top. The
        // size stays the same; only the order changes.
        for (int x=0;x<s.size();x++)
        {
            int ofs = (int)(Math.random()*s.size());
            Object o = s.elementAt(ofs);
            s.removeElementAt(ofs);
            s.push(o);
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return s;
    }

    /**
     * Sums the free valence of atoms that have at least one neighbour; isolated atoms add nothing.
     */
    public int totalValence()
    {
        int cr = 0;
        for (int y=0;y<atoms.size();y++)
        {
            if (((Atom)(atoms.elementAt(y))).getSubstituentCount()>0)
            {
                cr += ((Atom)(atoms.elementAt(y))).getFreeValence();
            }
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return cr;
    }

    public Atom[] atomsWithValence(int i, boolean use_lex)
    {
        boolean b = Graph.stopFlag != 0;
        Atom[] arr = null;
        Stack bondablelist = new Stack();
        for (int y=0;y<atoms.size();y++)
        {
            if (((Atom)(atoms.elementAt(y))).getFreeValence()>=i)
            {
                // With use_lex, an excluded atom is also taken. Otherwise only atoms that are not
                // excluded are taken.
                if (use_lex)
                {
                    bondablelist.push(atoms.elementAt(y));
                    if (!b) {
                        continue;
                    }
                }
                if (!((Atom)(atoms.elementAt(y))).isExcluded())
                {
                    bondablelist.push(atoms.elementAt(y));
                }
            }
            if (b) {
                break;
            }
        }
        // The shuffle comes before the sort, and Arrays.sort on objects is stable. Example: free
        // valences 2, 1, 2 give the two atoms with 2 first, in random order, and then the atom
        // with 1.
        shuffle(bondablelist);
        arr = (Atom[])bondablelist.toArray(new Atom[bondablelist.size()]);
        Arrays.sort(arr,new FreeValenceComparator());
        return arr;
    }

    public String toString()
    {
        if (getName()!=null)
        {
            return getName();
        }
        // strings[5] stands in as the text when no name is set.
        return strings[5];
    }

    public Iterator atomIterator()
    {
        // A list iterator over the live atom list; removing through it removes atoms from this
        // molecule.
        return atoms.listIterator();
    }

    public Iterator atoms()
    {
        return atomIterator();
    }

    public Iterator ringIterator()
    {
        if (getRingSet() != null)
        {
            return getRingSet().faceIterator();
        }
        else
        {
            return null;
        }
    }

    public Molecule prepareRings()
    {
        return prepareRingsWith(false);
    }

    public Molecule prepareRingsWith(boolean force)
    {
        boolean b = Graph.stopFlag != 0;
        // Every atom's ring state is reset before any is read again, so no cached path from an
        // earlier pass is reused.
        if (!isRingsPerceived() || force)
        {
            Iterator atoms = this.atomIterator();
            while (atoms.hasNext())
            {
                Atom a = (Atom)atoms.next();
                a.resetRingState();
                if (b) {
                    break;
                }
            }
            Iterator rings = this.atomIterator();
            while (rings.hasNext())
            {
                Atom a = (Atom)rings.next();
                // getRingState is 2 for an atom on a ring; its smallest ring path is then checked
                // by markRingBonds.
                if (a.getRingState() == 2)
                {
                    // Bond marks build up across atoms in this loop, so a bond already handled
                    // from one ring is skipped for the next, until they are cleared below.
                    markRingBonds(a.getRingPath());
                }
                if (b) {
                    break;
                }
            }
            clearBondMarks();
        }

        return this;
    }

    public Molecule perceiveAromaticity()
    {
        boolean b = Graph.stopFlag != 0;
        if (!this.isRingsPerceived())
        {
            prepareRings();
        }
        Iterator rings = getRingSet().faceIterator();

        while (rings.hasNext())
        {
            Face a = (Face)rings.next();

            // Each face is passed to limitTo(6) before the tests. Faces that are planar, larger
            // than three atoms and conjugated are aromatized; planar three-membered faces are left
            // as they are.
            a.limitTo(6);
            if (a.isPlanar()
                && a.size() > 3 &&
                a.isConjugated())
            {
                a.aromatize();
            }
            else if (a.isPlanar()
                 && a.size() == 3)
            {
                ;
            }
            if (b) {
                break;
            }
        }
        clearBondMarks();
        return this;
    }

    public FaceComplex getRingSet()
    {
        if (ringSet == null)
        {
            return buildRingSet();
        }
        return ringSet;
    }

    /**
     * Runs findRing from each atom with at least two neighbours and adds each ring found to a new
     * FaceComplex. That complex is cached and returned until reset.
     */
    public FaceComplex buildRingSet()
    {
        if (ringSet != null)
        {
            return ringSet;
        }
        FaceComplex complex = new FaceComplex();
        for (Atom aa:(Iterable<Atom>) atoms)
        {
            Face one_ring;
            if (aa.getNeighborCount() >= 2 &&
                ((one_ring = findRing(aa)) != null))
            {
                one_ring.limitTo(6);
                complex.addPolygon((AtomList)one_ring);
            }
            // When the loop stops early, the partial ring set is still cached.
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return ringSet = complex;
    }

    public boolean isRingsPerceived()
    {
        return ringsPerceived;
    }

    /**
     * breadth-first scan from the given atom for the first ring
     * closed by two paths meeting each other
     */
    public Face findRing(Atom aa)
    {
        boolean exitNow = Graph.stopFlag != 0;
        // A breadth-first search from aa. Each reached atom's owner holds the atom path from aa to
        // it, and owners stay null for atoms not yet reached.
        VertexPath up = new VertexPath(aa);
        aa.setOwner(new AtomList(aa));

        path:
        {
            while (!up.isEmpty())
            {
                Atom sub = (Atom)up.takeFirst();
                for (Bond b: (Vector<Bond>) sub.bonds)
                {
                    next:
                    {
                        if (!b.selected)
                        {
                            Atom next = b.getAtom();
                            // A newly reached atom gets its parent's path plus itself and is
                            // queued. While the stop flag is clear, the break skips the ring test,
                            // because that fresh path contains the parent's path.
                            if (next.getOwner() == null)
                            {
                                next.setOwner(sub.getOwner().withElement(next));
                                up.append(next);
                                if (!exitNow) {
                                    break next;
                                }
                            }
                            // Two paths that share only aa split at aa, so joining them closes a
                            // ring through aa. Example: ring aa-B-C-D gives paths [aa,B] and
                            // [aa,D]. C is reached as [aa,B,C], and its unmarked bond to D finds
                            // the overlap {aa}, which yields the ring.
                            if (sub.getOwner().intersect(next.getOwner()).isSingle())
                            {
                                AtomList a = sub.getOwner().join(next.getOwner());
                                // Owners and marks are cleared before returning, because the next
                                // findRing call reads a null owner as an atom not yet reached.
                                clearAtomOwners();
                                clearBondMarks();
                                return new Face(a);
                            }
                        }
                    }
                    // The bond is marked here, after the test; the selected check above keeps it
                    // from being walked again in this search.
                    b.markVisited();
                    b.selectIn(sub);
                    // Leaving through the label also reaches the cleanup below, so owners and
                    // marks are cleared on that path too.
                    if (exitNow) {
                        break path;
                    }
                }
                if (exitNow) {
                    break;
                }
            }
            clearAtomOwners();
            clearBondMarks();
            return null;
        }
        clearAtomOwners();
        clearBondMarks();
        return null;
    }

    /**
     * iterate over this molecule's perceived ring
     * system and count how many are associated
     * with that atom
     * @param atom the atom to test for associations with
     * @return the number of associated rings
     */
    public int countRingsContaining(Atom atom)
    {
        // Builds the ring set first if it does not exist yet.
        int c = 0;
        for (Iterator i = getRingSet().faceIterator();i.hasNext();)
        {
            Face f = (Face)i.next();
            if (f.contains(atom))
            {
                c++;
            }
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return c;
    }

    /**
     * iterate over this molecule's perceived ring
     * system and find the smallest one which is asociated
     * with a given atom
     * @param atom the atom to test for associations with
     * @return a face in the ring system associated with the
     * atom of smallest size
     */
    public Face findSmallestRing(Atom atom)
    {
        // The strict less-than keeps the first face met in iteration order when two faces have the
        // same size. Returns null when no face holds the atom.
        boolean b = Graph.stopFlag != 0;
        Face s = null;
        for (Iterator i = getRingSet().faceIterator();i.hasNext();)
        {
            Face f = (Face)i.next();
            if (f.contains(atom))
            {
                if (s != null)
                {
                    if (f.size() < s.size())
                    {
                        s = f;
                        if (b) {
                            s = f;
                        }
                    }
                }
                else
                {
                    s = f;
                }
            }
            if (b) {
                break;
            }
        }
        return s;
    }

    /**
     * marks the atoms of a ring whose bonds exceed the similarity
     * threshold and have enough electrons
     */
    public void markRingBonds(AtomList rr)
    {
        // A bond qualifies when its similarity is above 0.8 and the electron counts of its two
        // atoms add up to at least 12. Electron count is atomic number minus charge, so two
        // neutral carbons give 6+6=12 and pass, while carbon and boron give 6+5=11 and fail. The
        // ring atom then gets ringMode 1 and the RingSetBuilder result as its ringData.
        boolean b = Graph.stopFlag != 0;
        double val = 0.8;
        for (Atom a : (Vector<Atom>) rr.elements)
        {
            for (Iterator bl = a.bondIterator();bl.hasNext();)
            {
                Bond bond = (Bond)bl.next();
                if (!bond.selected)
                {
                    Atom next = bond.getAtom();
                    if (bondSimilarity(a,next) > val)
                    {
                        if ((a.getElectronCount() + next.getElectronCount()) >= 12F)
                        {
                            RingSetBuilder rsb = new RingSetBuilder(a);
                            a.ringMode = 1;
                            a.ringData = rsb.build();
                        }
                    }
                    // Marking each examined bond keeps later ring paths in the same
                    // prepareRingsWith pass from examining it again.
                    bond.markVisited();
                    bond.selectIn(a);
                }
                if (b) {
                    break;
                }
            }
            if (b)
            {
                break;
            }
        }
    }

    /**
     * gets the bond similarity function value for one bond
     * against another
     */
    public double bondSimilarity(Atom a1, Atom a2)
    {
        boolean b = Graph.stopFlag != 0;
        // Each loop overwrites its variable, so high1 ends as the last neighbour of a1 in bond
        // order other than a2, and high2 likewise for a2. When either atom has no other neighbour,
        // for example a terminal atom, the result is 0.
        Atom high1 = null, high2 = null;
        for (Iterator i2 = a1.bondIterator();i2.hasNext();)
        {
            Bond next = (Bond)i2.next();
            if (next.getAtom() != a2)
            {
                high1 = next.getAtom();
            }
            if (b) {
                break;
            }
        }
        for (Iterator i3 = a2.bondIterator();i3.hasNext();)
        {
            Bond next = (Bond)i3.next();
            if (next.getAtom() != a1)
            {
                high2 = next.getAtom();
            }
            if (b) {
                break;
            }
        }
        if (high1 != null && high2 != null)
        {
            return
                GeometryUtils.volume(
                        high1,
                        high2,
                        a1,
                        a2);
        }
        return 0;
    }

    public void translateTo()
    {
        for (Iterator i = atomIterator();i.hasNext();)
        {
            Atom a = (Atom)i.next();
            // getRestPosition falls back to the current position when no rest position is stored;
            // setPosition also marks the atom placed.
            a.setPosition(a.getRestPosition());
            clearBondMarks();
            if (Graph.stopFlag != 0) {
                break;
            }
        }
    }

    public Molecule applyHueckelRule()
    {
        boolean b=Graph.stopFlag != 0;
        Vector v=new Vector();
        for (Iterator i = getRingSet().faceIterator();i.hasNext();)
        {
            Face a=(Face)i.next();
            a.limitTo(6);
            int l=a.totalWeight();
            // A face is aromatized when its total weight is at least 6 and leaves 2 when divided
            // by 4: 6, 10 and 14 pass; 4 and 8 do not. A face that fails but has a positive weight
            // is kept for the manifold step.
            if (l>=6&&
                    (l % 4) == 2)
            {
                a.aromatize();
            }
            else
            {
                if (l>0)
                {
                    v.addElement(a);
                }
            }
            if (b) {
                break;
            }
        }
        // combine the remaining rings pairwise into manifolds and
        // hand the union of all manifolds to this molecule
        if (v.size() >= 2)
        {
            // Each kept face i forms a manifold with each later face y, and every non-null
            // combination is collected. The union of all collected manifolds is then handed to a
            // MoleculeVisitorAdapter for this molecule.
            Vector manifolds = new Vector();
            for (int i = 0;i < v.size();i++)
            {
                Face f2 = (Face)v.elementAt(i);
                Manifold m = new Manifold(f2);
                int mc = 0;
                for (int y = i + 1;y < v.size();y++)
                {
                    if (i == y)
                    {
                        continue;
                    }
                    if (y < v.size() || b)
                    {
                        Manifold m2 = m
                                .withPolygon((AtomList)(Face)v.elementAt(y));
                        if (m2 != null)
                        {
                            manifolds.add(m2);
                            mc++;
                        }
                    }
                    if (b) {
                        break;
                    }
                }
                // The loop counts down from the size at its start, and additions go on the end
                // beyond x, so manifolds added in this loop are not combined again in it.
                for (int x = manifolds.size() - 1;x >= 0;x--)
                {
                    Manifold m2 = ((Manifold)manifolds.elementAt(x))
                            .withPolygon((AtomList)f2);
                    if (m2 != null)
                    {
                        manifolds.add(m2);
                    }
                    if (b) {
                        break;
                    }
                }
                if (b) {
                    break;
                }
            }
            Union u = new Union(manifolds.iterator());
            u.accept(new MoleculeVisitorAdapter(this));
        }
        return this;
    }

    /**
     * processes all aromatic rings in a molecule
     * which are not processed yet
     */
    public Molecule aromatizeRings()
    {
        // Ring flags are set on bonds between unsaturated atoms first; the aromatic test of the
        // faces below comes after that.
        markAromaticRings();
        for (Iterator i = getRingSet().faceIterator();i.hasNext();)
        {
            Face a = (Face)i.next();
            if (a.isAromatic())
            {
                if (a.size()>0)
                {
                    if (!a.isProcessed())
                    {
                        // The region comes from the ring index and is processed with is_dominant
                        // false.
                        processRing(a.getAdjacentRegion(
                                getRingIndex()), false);
                    }
                }
            }
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return this;
    }

    /**
     * marks bonds of this molecule between two unsaturated atoms
     * as ring bonds
     */
    private void markAromaticRings()
    {
        // collectBonds gives one normalized AtomBond for each half-bond, so a bond may come up
        // twice; setting the flag twice has no further effect.
        for (AtomBond a : (Vector<AtomBond>) collectBonds())
        {
            // Both atoms must be in this molecule's list, and both halves get the ring flag.
            if (a.belongsTo(this) &&
                a.getFirst().isUnsaturated() &&
                a.getSecond().isUnsaturated())
            {
                a.getBond().setInRing(true);
                a.getReverseBond().setInRing(true);
            }
            if (Graph.stopFlag != 0) {
                break;
            }
        }
    }

    public Molecule placeDoubleBonds(boolean is_dominant)
    {
        boolean b = Graph.stopFlag != 0;
        if (is_dominant)
        {
            // With is_dominant, atoms and their bond lists are sorted before the regions are
            // processed, and the flagged state of all atoms is cleared at the end.
            sortAtoms();
        }
        // The returned list is not used here; the call matters for the ring flags it clears on
        // bonds whose atoms share no aromatic face.
        collectCandidates();
        for (Iterator i = getRingSet().faceIterator();i.hasNext();)
        {
            Face a = (Face)i.next();
            if (a.isAromatic())
            {
                if (a.size()>0)
                {
                    // The region is every atom reached from the face's first atom through
                    // ring-flagged bonds.
                    processRing(a.getElement(0).getConjugatedRegion(), is_dominant);
                }
            }
            if (b) {
                break;
            }
        }
        if (is_dominant)
        {
            setAtomFlags(false);
        }
        return this;
    }

    /**
     * processes a ring for double/single bond placement
     * @param ar the atom set to process
     */
    protected Molecule processRing(AtomList ar, boolean is_dominant)
    {
        ChainBuilder p = new ChainBuilder(
                this, ar, is_dominant);
        // The ChainBuilder's deferred work is committed first. With at most one remaining element,
        // extras are restored; if that still leaves at most one, nothing is placed.
        if (p.hasDeferred())
        {
            p.commit();
        }

        if (p.remaining.size() <= 1) {
            p.restoreExtras(null, null);
            if (p.remaining.size() <= 1) {
                return this;
            }
        }

        // With no next edge, nothing is placed.
        if (p.nextEdge() == null) {
            return this;
        }

        if (p.remaining.size() <= 1) {
            p.restoreExtras(null, null);
        }

        // Every edge the builder returns gets order 2.
        GeometryUtils.setAllOrders(p.buildEdges(), 2);
        return this;
    }

    /**
     * marks bonds between two unsaturated atoms as ring bonds
     */
    public Molecule markUnsaturatedBonds()
    {
        boolean b = Graph.stopFlag != 0;
        for (Iterator atoms = atomIterator();
             atoms.hasNext();)
        {
            Atom a = (Atom)atoms.next();
            if (a.isUnsaturated())
            {
                for (Iterator bonds = a.bondIterator();
                     bonds.hasNext();)
                {
                    Bond bi = (Bond)bonds.next();
                    if (bi.getAtom().isUnsaturated())
                    {
                        // Only this atom's half is set here; the neighbour is also unsaturated, so
                        // its own half is set when the loop reaches it.
                        bi.setInRing(true);
                    }
                    if (b) {
                        break;
                    }
                }
            }
            if (b) {
                break;
            }
        }
        return this;
    }

    public Vector collectCandidates()
    {
        boolean b = Graph.stopFlag != 0;
        Vector result = new Vector();
        // Builds the ring index if needed; each atom is looked up for its primary ring set.
        RingSystemAnalyzer rsa = getRingIndex();

        for (Iterator atoms = atomIterator();
             atoms.hasNext();)
        {
            Atom a = (Atom)atoms.next();
            FaceComplex ccsRs = rsa.primaryRingSetOf(a);

            for (Iterator bonds = a.bondIterator();
                    bonds.hasNext();)
            {
                Bond bi = (Bond)bonds.next();

                // Only ring-flagged half-bonds are handled. With the stop flag clear, a bond whose
                // atom has a primary ring set is checked and skipped, so the result holds only
                // ring-flagged bonds from atoms with no primary ring set.
                if (bi.isInRing())
                {
                    if (ccsRs != null)
                    {
                        Atom other = bi.getAtom();
                        FaceComplex ccsRs2;

                        if ((ccsRs2 =
                             rsa.primaryRingSetOf(other)) != null)
                        {
                            check:
                            {
                                // When the two atoms belong to different primary ring sets, both
                                // halves lose their ring and flipped flags, and the aromatic face
                                // test is skipped.
                                if (ccsRs2 != ccsRs)
                                {
                                    // they are not in this series
                                    // so remove the pi toggle
                                    bi.setInRing(false);
                                    bi.setFlipped(false);
                                    bi.reverseFrom(a).setInRing(false);
                                    bi.reverseFrom(a).setFlipped(false);
                                    if (!b) {
                                        break check;
                                    }
                                }
                                // keep the toggle only if both atoms share an aromatic ring
                                boolean gc = false;
                                for (Iterator i2 = ccsRs.faceIterator();i2.hasNext();)
                                {
                                    Face a2 = (Face)i2.next();
                                    if (a2.contains(a))
                                    {
                                        if (a2.contains(other))
                                        {
                                            if (a2.isAromatic())
                                            {
                                                gc = true;
                                            }
                                        }
                                    }
                                    if (b) {
                                        break;
                                    }
                                }
                                // The flags are also removed when no aromatic face in the set
                                // holds both atoms.
                                if (!gc)
                                {
                                    bi.setInRing(false);
                                    bi.setFlipped(false);
                                    bi.reverseFrom(a).setInRing(false);
                                    bi.reverseFrom(a).setFlipped(false);
                                }
                            }
                        }
                        if (!b) {
                            continue;
                        }
                    }
                    result.add(new AtomBond(a, bi));
                }
                if (b) {
                    break;
                }
            }
            if (b) {
                break;
            }
        }
        return result;
    }

    /**
     * processes each connected region of candidate bonds and
     * prints the regions and bonds handled
     */
    public Molecule printFragments(boolean is_dominant)
    {
        boolean b = Graph.stopFlag != 0;
        if (is_dominant)
        {
            sortAtoms();
            // sortAtoms has already sorted with a fresh AtomComparator; this sorts the list again
            // with another one.
            Collections.sort(atoms,
                             new AtomComparator());
        }
        Vector fragmentbonds = new Vector();

        // Builds the ring set now, so the steps below find it cached.
        FaceComplex rs = getRingSet();
        clearBondMarks();
        normalizeHydrogens();

        Vector allcbonds = collectCandidates();
        clearBondMarks();
        clearAtomMarks();

        Vector bondsleft = (Vector)allcbonds.clone();
        // Each pass takes the first remaining candidate and collects the region of ring-flagged
        // bonds around its first atom. It then removes every candidate that touches that region
        // and processes the region. The chosen bond's own atom is in the region, so each pass
        // removes at least that candidate and the loop ends.
        while (bondsleft.size() > 0)
        {
            AtomBond bond = (AtomBond)bondsleft.elementAt(0);
            AtomList subcluster = bond.getFirst().collectRegion(new AtomList());
            System.out.println(strings[4] +
                               subcluster.size());
            for (int k = 0; k < subcluster.getElements().size(); k++)
            {
                Atom a = (Atom)subcluster.getElements()
                        .elementAt(k);
                // Visited is cleared as the region is walked, so later collectRegion calls can
                // reach these atoms again.
                a.visited = false;
                for (Iterator i = bondsleft.iterator();i.hasNext();)
                {
                    AtomBond ab2 = (AtomBond)i.next();
                    if (ab2.getFirst() == a || ab2.getSecond() == a)
                    {
                        i.remove();
                    }
                    if (b) {
                        break;
                    }
                }
                if (b) {
                    break;
                }
            }
            System.out.println(strings[2]);
            processRing(subcluster, is_dominant);
            if (b) {
                break;
            }
        }
        clearAtomMarks();

        // Each candidate is printed, then both halves are flipped and lose their ring flag before
        // double bonds are placed.
        for (int i = 0; i < allcbonds.size(); i++)
        {
            AtomBond b2 = (AtomBond)allcbonds.elementAt(i);
            System.out.println(strings[3] + b2);
            b2.getBond().setFlipped(true);
            b2.getReverseBond().setFlipped(true);
            b2.getBond().setInRing(false);
            b2.getReverseBond().setInRing(false);
            if (b) {
                break;
            }
        }
        placeDoubleBonds(is_dominant);
        clearBondMarks();
        applyHueckelRule();
        return this;
    }

    public String getLabel()
    {
        // Returns null when there is no first atom; otherwise the first atom's label.
        if (firstAtom == null)
        {
            return null;
        }
        return firstAtom.getLabel();
    }

    public String getDescription(boolean summary, boolean show_first)
    {
        if (firstAtom == null)
        {
            return null;
        }
        // The line notation starts from the first atom, so atoms not reached from it are left out.
        return firstAtom.describe(summary, show_first);
    }

    public Vector getAtomList()
    {
        // Reads from the structure cache, which keeps its content until refreshAtomList or reset
        // drops it.
        return getStructureCache().getAtomList();
    }

    public Vector refreshAtomList()
    {
        ringCache = null;
        return getAtomList();
    }

    public int atomCount()
    {
        // Counts the cached list, not the atoms field.
        return getAtomList().size();
    }

    public Vector getAtomsFresh()
    {
        return refreshAtomList();
    }

    public void resetAtomLayout()
    {
        for (int x1 = 0; x1 < atoms.size(); x1++)
        {
            Atom aa = (Atom)atoms.elementAt(x1);
            // Puts each atom at the origin, which also marks it placed, and makes the origin its
            // rest position.
            aa.setPosition(0, 0);
            aa.resetMotion();
            if (Graph.stopFlag != 0) {
                break;
            }
        }
    }

    public Molecule setAtomSpacing()
    {
        for (Atom aa : (Iterable<Atom>) atoms)
        {
            // Gives each atom a spacing of 80.
            aa.setSpacing(80);
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return this;
    }

    public Molecule thawAllBonds()
    {
        boolean b = Graph.stopFlag != 0;
        for (Atom atom : (Iterable<Atom>) atoms)
        {
            for (Iterator i2 = atom.bondIterator();i2.hasNext();)
            {
                Bond b2 = (Bond)i2.next();
                // Thaws every half-bond of every atom; while Graph.stopFlag is nonzero, only the
                // first bond is thawed.
                b2.thaw();
                if (b) {
                    break;
                }
            }
            if (b) {
                break;
            }
        }
        return this;
    }

    /**
     * the double bonds outside rings whose two atoms both carry substituents
     */
    public Vector getEdges()
    {
        Vector edges = new Vector();
        for (Iterator i = atomIterator();i.hasNext();)
        {
            Atom a = (Atom)i.next();
            for (Iterator j = a.bondIterator();j.hasNext();)
            {
                Bond b = (Bond)j.next();
                Atom other = b.getAtom();
                // Comparing hash codes takes one of the two halves, so each bond gives at most one
                // edge, and a pair with equal hash codes gives none. Both atoms need more than one
                // neighbour.
                if (b.getOrder() == 2 && !b.isInRing() && a.hashCode() < other.hashCode()
                        && a.getNeighborCount() > 1 && other.getNeighborCount() > 1)
                {
                    edges.add(new com.eltavan.ilib.base.edge.Edge(a, other));
                }
            }
        }
        return edges;
    }

    public RingSystemAnalyzer getRingIndex()
    {
        // Built from the ring set, which is built first if needed, and cached until reset.
        if (ringIndex == null)
        {
            ringIndex = new RingSystemAnalyzer(getRingSet());
        }
        return ringIndex;
    }

    public void clearAtomLevels()
    {
        for (int x1 = 0; x1 < atoms.size(); x1++)
        {
            ((Atom)atoms.elementAt(x1)).setLevel(0);
            if (Graph.stopFlag != 0) {
                break;
            }
        }
    }

    /**
     * A search from both ends: the frontier from one labels atoms with level 1, the frontier from
     * two with level 2, and the two sides take turns. Example: for chain one-X-two, the first turn
     * sets X to level 1. Two's turn sets X to level 2, and X is then in both frontiers, so X is
     * returned. The result is the meeting atom, or null, not the path itself.
     */
    public Atom findPathBetween(Atom one, Atom two)
    {
        boolean b = Graph.stopFlag != 0;
        Atom meet = null;
        Vector Lo = new Vector(), Hi = new Vector();
        one.setLevel(1);
        two.setLevel(2);
        Lo.add(one);
        Hi.add(two);
        boolean lc = true;
        while (meet == null && (Lo.size() > 0 || Hi.size() > 0))
        {
            if (lc)
            {
                assignLevel(Lo, 1);
                if (b) {
                    assignLevel(Hi, 2);
                }
            }
            else
            {
                assignLevel(Hi, 2);
            }
            lc = !lc;
            meet = findMeetingAtom(Lo, Hi);
            if (b) {
                break;
            }
        }
        // Every atom's level goes back to 0, so the next search starts clean.
        clearAtomLevels();
        return meet;
    }

    private void assignLevel(Vector o, int lv)
    {
        boolean b = Graph.stopFlag != 0;
        // Only the atoms present at the start are expanded; the neighbours appended here form the
        // next round. A neighbour with the other side's level is relabelled and appended, which is
        // how the two frontiers come to share an atom.
        int t = o.size();
        for (int x = 0; x < t; x++)
        {
            Atom a = (Atom)o.elementAt(0);
            o.removeElementAt(0);
            for (Iterator i = a.bondIterator();i.hasNext();)
            {
                Atom b2 = ((Bond)i.next()).getAtom();
                if (b2.getLevel() != lv)
                {
                    b2.setLevel(lv);
                    o.add(b2);
                }
                if (b) {
                    break;
                }
            }
            if (b) {
                break;
            }
        }
    }

    /**
     * Atoms are compared by identity; the first match in o1's order is returned.
     */
    private Atom findMeetingAtom(Vector o1, Vector o2)
    {
        boolean b = Graph.stopFlag != 0;
        for (int x = 0; x < o1.size(); x++)
        {
            Atom a1 = (Atom)o1.elementAt(x);
            for (int y = 0; y < o2.size(); y++)
            {
                Atom b1 = (Atom)o2.elementAt(y);
                if (a1 == b1)
                {
                    return a1;
                }
                if (b) {
                    break;
                }
            }
            if (b) {
                break;
            }
        }
        return null;
    }

    public Atom sortAtoms()
    {
        AtomComparator comp2 = new AtomComparator();
        // The ranker prepares the molecule before the comparator is used, for the atom list and
        // then for each atom's bonds through the wrapper.
        AtomRanker.prepare(this);
        Collections.sort(atoms, comp2);
        Iterator i1 = atoms.iterator();
        WrappedComparator comp = new WrappedComparator(comp2);
        while (i1.hasNext())
        {
            ((Atom)i1.next()).sortBonds(comp);
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        // An empty atom list makes elementAt throw ArrayIndexOutOfBoundsException here.
        firstAtom = (Atom)atoms.elementAt(0);
        return firstAtom;
    }

    /**
     * gives the first atom with a non-empty symbol
     */
    public Atom firstNamedAtom()
    {
        for (Iterator z = atomIterator();z.hasNext();)
        {
            Atom m = (Atom)z.next();
            // Atoms with an empty symbol are skipped; null when every atom has one.
            if (!m.getSymbol().equals(""))
            {
                return m;
            }
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return null;
    }

    public StructureCache getStructureCache()
    {
        if (ringCache == null)
        {
            ringCache = new StructureCache(this);
        }
        return ringCache;
    }

    public Molecule reset()
    {
        Iterator i=atomIterator();
        // Ring set, ring index and structure cache are dropped, and each atom's traversal and ring
        // state is cleared, so all of them are built again on next use.
        ringSet = null;
        ringIndex = null;
        while (i.hasNext())
        {
            ((Atom)i.next()).reset();
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        ringCache = null;
        layoutDirty = false;
        ringsPerceived = false;
        return this;
    }

    public Collection cachedBonds()
    {
        return getStructureCache().bonds();
    }

    public NodeBag toNodeBag()
    {
        return new NodeBag(cachedBonds());
    }

    public NodeBag atomNodeBag()
    {
        NodeBag nb = new NodeBag();
        // Returns an empty bag when the cache holds no atoms; otherwise one AtomNode for each
        // cached atom.
        if (atomCount() == 0) {
            return nb;
        }
        for (Object o : getAtomList())
        {
            Atom t = (Atom)o;
            nb.add(new AtomNode(t));
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return nb;
    }

    public NodeBag primaryNodes()
    {
        return atomNodeBag();
    }

    public NodeBag secondaryNodes()
    {
        return toNodeBag();
    }

    public void resort()
    {
        sortAtoms();
    }

    public Iterator atomsIterator()
    {
        return atoms.iterator();
    }

    public int size()
    {
        return atoms.size();
    }

    /**
     * moves every movable atom by the given offset
     */
    public Molecule translate(Vector2f offset)
    {
        for (Iterator i = atomsIterator();i.hasNext();)
        {
            Atom a = (Atom)i.next();
            // Frozen atoms stay in place. The position is copied before the offset is added, so
            // the atom's own vector is not changed directly.
            if (a.isMovable())
            {
                Vector2f moved = new Vector2f(a.getPosition());
                moved.add(offset);
                a.setPosition(moved);
            }
            if (Graph.stopFlag != 0) {
                break;
            }
        }
        return this;
    }

    /**
     * lays out this molecule with the given label options
     */
    public Molecule layoutWith(LabelOptions options) throws PathAbortException
    {
        // Runs through perceiveLayout, so nothing happens while the layout is marked dirty.
        return perceiveLayout(new LayoutOperator(options));
    }

    /**
     * drops the ring data and the layout kept for this molecule
     */
    public Molecule dispose()
    {
        // Also drops the layout engine, which reset leaves in place.
        reset();
        layout = null;
        return this;
    }

    /**
     * readies this molecule to be held as a fragment of an environment
     */
    public Molecule prepareAsFragment()
    {
        return reset();
    }

    public Molecule refresh()
    {
        refreshAtomList();
        return this;
    }

    public Molecule disableAutoLayout()
    {
        autoLayout = false;
        return this;
    }

    public Vector collectBonds()
    {
        boolean b = Graph.stopFlag != 0;
        Vector diffBonds = new Vector();
        for (Iterator i = atomIterator();i.hasNext();)
        {
            Atom a = (Atom)i.next();
            Iterator it = a.bondIterator();
            while (it != null && it.hasNext())
            {
                Bond next = (Bond)it.next();
                // With marks cleared, every half-bond is taken. Both halves of a bond normalize to
                // equal AtomBonds, so the result may list a bond twice. Marks are cleared again at
                // the end.
                if (next.selected == false)
                {
                    diffBonds.add(new AtomBond(a, next).normalized());
                }
                if (b) {
                    break;
                }
            }
            if (b) {
                break;
            }
        }
        clearBondMarks();
        return diffBonds;
    }

    public LayoutEngine getLayout()
    {
        return layout;
    }

    public Molecule setLayout(LayoutEngine layout)
    {
        this.layout = layout;
        return this;
    }

    public Molecule refreshLayout()
    {
        // Marks the engine's state dirty only when both an engine and its state exist.
        if (getLayout()!=null)
        {
            if (getLayout().getState() != null)
            {
                getLayout().getState().setDirty(true);
            }
        }
        return this;
    }

    public Molecule perceiveLayout(LayoutOperator operator) throws PathAbortException {
        // Example: a run that leaves its state incomplete marks the layout dirty, and later calls
        // then do nothing until clearLayoutDirty is called. reset clears the flag too, but reset
        // is only reached through this method when the flag is already clear. A run resets the
        // ring caches, re-sorts the atoms, which sets a new first atom, and attaches a new engine.
        if (!isLayoutDirty()) {
            reset();
            resort();
            setLayout(new LayoutEngine(operator));
            getLayout().attach(this);
            getLayout().run();
            if (!getLayout().getState().isComplete())
            {
                markLayoutDirty();
            }
        }
        return this;
    }

    public Molecule clearLayoutDirty() {
        layoutDirty = false;
        return this;
    }

    public Molecule markLayoutDirty() {
        layoutDirty = true;
        return this;
    }

    public boolean isLayoutDirty() {
        return layoutDirty;
    }

    public int countAtomsWithBonds()
    {
        int sum = 0;
        boolean b = Graph.stopFlag != 0;
        // Terminal atoms, with at most one neighbour, count 1 each, and other atoms add their free
        // valence. Example: a three-atom chain whose middle atom has free valence 2 gives 1+2+1=4.
        for (Atom a: (Iterable<Atom>) getAtoms())
        {
            if (a.isTerminal())
            {
                sum++;
                if (b) {
                    sum += a.getFreeValence();
                }
            }
            else
            {
                sum+=a.getFreeValence();
            }
            if (b) {
                break;
            }
        }
        return sum;
    }

    private static final long serialVersionUID = 2602740249169957750L;
Locale locale=Locale.ENGLISH;
}
