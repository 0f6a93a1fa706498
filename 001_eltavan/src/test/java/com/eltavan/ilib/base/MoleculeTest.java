/*
 * Tests core Molecule and Atom behaviour on small hand-built molecules. It covers half-bonds and
 * their orders, free valence and weight, duplication and removal of unnamed atoms, and
 * normalizeHydrogens. It also covers ring perception on naphthalene, hexane and cyclohexane, path
 * search across two fragments, and three comparators. chain() is public and static so that other
 * tests in the package can build bonded atoms with it.
 */
package com.eltavan.ilib.base;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.base.face.FaceComplex;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class MoleculeTest
{
    /** Atoms of the given symbols, bonded i to i+1 (and last to first when ring). */
    public static Atom[] chain(boolean ring, String... symbols) throws BaseException
    {
        Atom[] a = new Atom[symbols.length];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = new Atom(symbols[i]);
            if (i > 0) a[i - 1].addBond(a[i], 1);
        }
        if (ring) a[a.length - 1].addBond(a[0], 1);
        return a;
    }

    static Molecule naphthalene() throws BaseException
    {
        Atom[] a = chain(true, "C", "C", "C", "C", "C", "C", "C", "C", "C", "C");
        // The extra 0–5 bond splits the 10-ring into two fused six-rings, leaving atoms 0 and 5
        // with three neighbours each.
        a[0].bondWith(a[5], 1);
        return new Molecule(a[0]);
    }

    @Test
    void buildsAndQueriesAMolecule() throws BaseException
    {
        Atom[] a = chain(false, "C", "C", "O");
        // bondTo gives the half-bond from a0 to a1, and setOrderTo(a0, 2) changes its reverse
        // half, a1→a0.
        a[0].bondTo(a[1]).setOrderTo(a[0], 2);
        assertEquals(2, a[1].bondTo(a[0]).getOrder(), "setOrderTo writes the reverse half-bond");
        new AtomBond(a[1], a[0]).setOrder(2);
        Molecule m = new Molecule(a[1]);
        assertEquals(3, m.size());
        assertEquals(2, a[1].getNeighborCount());
        // Neighbours keep the order in which the bonds were added: a0 first, then a2.
        assertSame(a[2], a[1].getNeighbor(1));
        Bond b = a[1].bondTo(a[2]);
        assertSame(a[2], b.getAtom());
        assertSame(a[1], b.opposite().getAtom());
        assertSame(b, a[2].bondTo(a[1]).opposite());
        assertEquals(2, a[0].bondTo(a[1]).getOrder(), "setOrder writes both half-bonds");
        // valence left: C= (4-2), C (4-3), O (2-1)
        assertEquals(2, a[0].getFreeValence());
        assertEquals(1, a[1].getFreeValence());
        assertEquals(1, a[2].getFreeValence());
        // The free valences 2 + 1 + 1.
        assertEquals(4, m.totalValence());
        // Only the explicit atoms are weighed, two C and one O, with no hydrogens added.
        assertEquals(12.011f * 2 + 15.999f, (float) m.totalWeight(), 0.01f);
        assertTrue(new AtomBond(a[1], a[2]).equals(new AtomBond(a[2], a[1])));
        // AtomBond equality and hash ignore which atom is named first.
        assertEquals(new AtomBond(a[1], a[2]).hashCode(), new AtomBond(a[2], a[1]).hashCode());
        assertFalse(a[0].equals(chain(false, "C")[0]), "atoms are equal only to themselves");
    }

    @Test
    void totalWeightRejectsAnUnknownElement() throws BaseException
    {
        Molecule m = new Molecule(chain(false, "C", "Xx", "C")[0]);
        assertThrows(BaseException.class, m::totalWeight);
    }

    @Test
    void duplicatesAndCleansUp() throws BaseException
    {
        // A four-ring closed through an unnamed atom, with C0=N1 double.
        Atom[] a = chain(true, "C", "N", "C", "");
        new AtomBond(a[0], a[1]).setOrder(2);
        Molecule m = new Molecule(a[0]).setName("x");
        Molecule copy = m.duplicate();
        assertEquals("x", copy.getName());
        assertEquals(4, copy.size());
        Atom c0 = (Atom) copy.getAtoms().elementAt(0);
        assertNotSame(a[0], c0);
        assertEquals(2, c0.bondTo((Atom) copy.getAtoms().elementAt(1)).getOrder());
        // Before cleanup c0 is bonded to both N and the unnamed atom.
        assertEquals(2, c0.getNeighborCount());

        copy.removeUnnamedAtoms();
        assertEquals(3, copy.size());
        // c0 had 4 − 2 (double to N) − 1 (single to the unnamed atom) = 1 free. Dropping the
        // single bond frees 1, giving 2.
        assertEquals(2, c0.getFreeValence(), "the valence of the bond taken off is freed once");
        for (Object o : copy.getAtoms())
        {
            for (Object n : ((Atom) o).getNeighbors()) assertNotEquals("", ((Atom) n).getSymbol());
        }
        assertEquals(4, m.size(), "the original keeps its atoms");
    }

    @Test
    void normalizesAnUnnamedAtomBetweenTwoUnnamedNeighbours() throws BaseException
    {
        Atom[] a = chain(false, "", "", "");
        Molecule m = new Molecule(a[0]);
        m.normalizeHydrogens();
        // The middle unnamed atom ends at +2, both ends at -2, and both of its bonds become
        // double.
        assertEquals(2, a[1].getCharge());
        assertEquals(-2, a[0].getCharge());
        assertEquals(-2, a[2].getCharge());
        assertEquals(2, a[1].bondTo(a[0]).getOrder());
        assertEquals(2, a[0].bondTo(a[1]).getOrder());
    }

    @Test
    void findsTheRingsOfFusedAndSingleRings() throws BaseException
    {
        Molecule n = naphthalene();
        FaceComplex rings = n.getRingSet();
        assertEquals(2, rings.faceCount());
        Atom outer = (Atom) n.getAtoms().elementAt(2);
        for (Object o : n.getAtoms())
        {
            Atom a = (Atom) o;
            // The two fusion atoms lie in both rings and every other atom in one. Each atom's
            // smallest ring has six members.
            assertEquals(a.getNeighborCount() == 3 ? 2 : 1, n.countRingsContaining(a));
            assertEquals(6, n.findSmallestRing(a).size());
        }
        Face ring = n.findRing(outer);
        assertEquals(6, ring.size());
        Face cyclic = ring.halfFace();
        for (int i = 0; i < 6; i++)
        {
            // Consecutive elements of the half-face are bonded, including the wrap from 5 back to
            // 0.
            assertNotNull(cyclic.getElement(i).bondTo(cyclic.getElement((i + 1) % 6)), "halfFace is in ring order");
        }

        Molecule hexane = new Molecule(chain(false, "C", "C", "C", "C", "C", "C")[0]);
        assertEquals(0, hexane.getRingSet().faceCount());
        assertNull(hexane.findSmallestRing((Atom) hexane.getAtoms().elementAt(2)));
        Molecule cyclohexane = new Molecule(chain(true, "C", "C", "C", "C", "C", "C")[0]);
        assertEquals(1, cyclohexane.getRingSet().faceCount());
    }

    @Test
    void findsNoPathBetweenTwoFragments() throws BaseException
    {
        Atom[] a = chain(false, "C", "C", "O");
        ChangeTrackingVector salt = new ChangeTrackingVector();
        // The unbonded Na makes a second fragment in the same molecule.
        salt.addAll(java.util.Arrays.asList(a[0], a[1], a[2], new Atom("Na")));
        Molecule m = new Molecule(salt);
        // The atom between a0 and a2 is returned.
        assertSame(a[1], m.findPathBetween(a[0], a[2]));
        // The timeout fails the test if the search never ends. Null means no path exists.
        assertNull(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> m.findPathBetween(a[0], (Atom) salt.get(3))));
    }

    @Test
    void comparatorsKeepTheirContract() throws BaseException
    {
        List<Molecule> byValence = new ArrayList<>();
        // Chains of 2 to 41 carbons. An n-carbon chain has total valence 2n + 2, so the values are
        // all distinct and the strict descending check holds.
        for (int n = 2; n < 42; n++) byValence.add(new Molecule(chain(false, Collections.nCopies(n, "C").toArray(new String[0]))[0]));
        Collections.sort(byValence, new RandomizedComparator());
        for (int i = 1; i < byValence.size(); i++)
        {
            assertTrue(byValence.get(i - 1).totalValence() > byValence.get(i).totalValence(), "descending valence");
        }

        HashCodeComparator byHash = new HashCodeComparator();
        // "Aa" and "BB" share the hash 2112, so the comparator must return 0 in both orders.
        assertEquals("Aa".hashCode(), "BB".hashCode());
        assertEquals(0, byHash.compare("Aa", "BB"));
        assertEquals(0, byHash.compare("BB", "Aa"));

        SizeThenNameComparator bySize = new SizeThenNameComparator();
        assertEquals(0, bySize.compare(null, null));
        assertEquals(0, bySize.compare(null, new Molecule()));
        assertEquals(0, bySize.compare(new Molecule(), null));
    }
}
