/*
 * Tests aromatic ring handling. ring() builds a planar regular polygon with the given bond orders,
 * or with single bonds marked in-ring as aromatic input when orders is null. assertKekule requires
 * one double bond on every atom, every atom aromatic and every ring face aromatic. The tests run
 * printFragments, aromatizeRings, applyHueckelRule and perceiveAromaticity on benzene, pyridine,
 * naphthalene, azulene, pentalene, cyclohexene and cyclohexane.
 */
package com.eltavan.ilib.base;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.face.Face;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class RingChemistryTest
{
    /** A planar ring of the given atoms, bonds i to i+1 of the given orders; aromatic bonds when orders is null. */
    static Molecule ring(int[] orders, String... symbols) throws BaseException
    {
        Atom[] a = new Atom[symbols.length];
        for (int i = 0; i < a.length; i++)
        {
            a[i] = new Atom(symbols[i]);
            double t = 2 * Math.PI * i / a.length;
            // The angle 2πi/n places the atoms evenly on a circle of radius 1.4 in the plane z =
            // 0.
            a[i].setPosition((float) (1.4 * Math.cos(t)), (float) (1.4 * Math.sin(t)), 0f);
        }
        for (int i = 0; i < a.length; i++)
        {
            Bond b = a[i].bondWith(a[(i + 1) % a.length], orders == null ? 1 : orders[i]);
            if (orders == null)
            {
                // Both halves are marked in-ring, since each half keeps its own flag.
                b.setInRing(true);
                b.opposite().setInRing(true);
            }
        }
        return new Molecule(a[0]);
    }

    static void assertKekule(Molecule m)
    {
        for (Object o : m.getAtoms())
        {
            assertEquals(1, ((Atom) o).getDoubleBondCount(), "one double bond on each ring atom");
            assertTrue(((Atom) o).isAromatic());
        }
        for (Iterator i = m.getRingSet().faceIterator(); i.hasNext();) assertTrue(((Face) i.next()).isAromatic());
    }

    static boolean anyAromatic(Molecule m)
    {
        for (Iterator i = m.getRingSet().faceIterator(); i.hasNext();) if (((Face) i.next()).isAromatic()) return true;
        return false;
    }

    @Test
    void placesAlternatingDoubleBondsInAromaticRings() throws Exception
    {
        Molecule benzene = ring(null, "C", "C", "C", "C", "C", "C");
        benzene.printFragments(false);
        assertKekule(benzene);

        Molecule pyridine = ring(null, "N", "C", "C", "C", "C", "C");
        pyridine.printFragments(false);
        assertKekule(pyridine);
        // Once N carries its ring double bond, it has no free valence left.
        assertEquals(0, ((Atom) pyridine.getAtoms().elementAt(0)).getFreeValence());

        Molecule naphthalene = RingsAndOrderTest.read("naphthalene.mol");
        for (Object o : naphthalene.getAtoms())
        {
            // Every bond is reset to single and marked in-ring, so printFragments has to place the
            // double bonds itself.
            for (Object b : ((Atom) o).bonds) ((Bond) b).setOrder(1).setInRing(true);
        }
        naphthalene.printFragments(false);
        assertKekule(naphthalene);
        assertEquals(2, naphthalene.getRingSet().faceCount());
    }

    @Test
    void placesAKekuleStructureOverAWholeFusedSystem() throws Exception
    {
        for (int round = 0; round < 30; round++) // the matching takes the atoms in hash order
        {
            // azulene, its bonds given as aromatic: a five-ring fused to a seven-ring
            Atom[] a = MoleculeTest.chain(true, "C", "C", "C", "C", "C", "C", "C", "C", "C", "C");
            // The 0–4 bond splits the 10-ring into a five-ring (atoms 0–4) and a seven-ring (atoms
            // 4–9 and 0).
            a[0].bondWith(a[4], 1);
            for (Atom x : a)
            {
                // Looping over each atom's own bonds marks both halves of every bond.
                for (Object b : x.bonds) ((Bond) b).setInRing(true);
            }
            Molecule azulene = new Molecule(a[0]);
            azulene.aromatizeRings();
            assertKekule(azulene);
        }
    }

    @Test
    void findsAromaticRingsByTheHueckelRule() throws Exception
    {
        Molecule naphthalene = RingsAndOrderTest.read("naphthalene.mol");
        naphthalene.applyHueckelRule();
        assertKekule(naphthalene);

        // pentalene: two fused five-rings, 8 pi electrons
        Molecule pentalene = ring(new int[] { 2, 1, 2, 1, 2, 1, 2, 1 }, "C", "C", "C", "C", "C", "C", "C", "C");
        Atom p0 = (Atom) pentalene.getAtoms().elementAt(0);
        // Neighbours keep their insertion order, so the walk a0→a1→a2→a3→a4 ends at a4. The new
        // 0–4 bond then gives rings 0–4 and 0, 4–7.
        p0.bondWith(p0.getNeighbor(0).getNeighbor(1).getNeighbor(1).getNeighbor(1), 1);
        // The molecule is rebuilt so that it includes the bond just added.
        pentalene = new Molecule(p0);
        assertEquals(2, pentalene.getRingSet().faceCount());
        pentalene.applyHueckelRule();
        assertFalse(anyAromatic(pentalene));

        Molecule cyclohexene = ring(new int[] { 2, 1, 1, 1, 1, 1 }, "C", "C", "C", "C", "C", "C");
        cyclohexene.applyHueckelRule();
        cyclohexene.perceiveAromaticity();
        assertFalse(anyAromatic(cyclohexene));
        // One fixed double bond is not aromatic, and the orders are left as given.
        assertEquals(2, ((Atom) cyclohexene.getAtoms().elementAt(0)).bond(0).getOrder(), "bond orders stay");

        Molecule cyclohexane = ring(new int[] { 1, 1, 1, 1, 1, 1 }, "C", "C", "C", "C", "C", "C");
        cyclohexane.perceiveAromaticity();
        assertFalse(anyAromatic(cyclohexane));

        Molecule benzene = ring(new int[] { 2, 1, 2, 1, 2, 1 }, "C", "C", "C", "C", "C", "C");
        benzene.perceiveAromaticity();
        // Benzene given with alternating orders is perceived as aromatic and keeps a valid Kekulé
        // pattern.
        assertKekule(benzene);
    }
}
