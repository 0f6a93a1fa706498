/*
 * Tests reading molfiles and SD files into Molecule graphs, finding rings and ring systems, and
 * ordering atoms canonically. A molecule comes either from a classpath resource parsed by
 * MoleculeReader or from atoms built in code with chain, carbons and bondWith, then wrapped in a
 * Molecule from one of its atoms. Ring questions go through the Molecule's ring set, a FaceComplex
 * of Face rings, or through its RingSystemAnalyzer. The last test builds one graph twice in
 * opposite orders and expects the sorted descriptions to be equal.
 */
package com.eltavan.ilib.base;

import static com.eltavan.ilib.base.MoleculeTest.chain;
import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.base.face.FaceComplex;
import com.eltavan.ilib.base.face.Manifold;
import com.eltavan.ilib.base.ordering.AtomComparator;
import com.eltavan.ilib.io.readers.MoleculeReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RingsAndOrderTest
{
    /**
     * Parses one molecule from a resource stored beside this class, with a reader built as (true,
     * false). The try block closes the stream even when parsing throws. A missing resource gives a
     * null stream, and the InputStreamReader constructor rejects that with a NullPointerException.
     */
    static Molecule read(String resource) throws Exception
    {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RingsAndOrderTest.class.getResourceAsStream(resource))))
        {
            return new MoleculeReader(true, false).read(in);
        }
    }

    @Test
    void readsAMolfileOfTwoFusedRings() throws Exception
    {
        Molecule m = read("naphthalene.mol");
        assertEquals("naphthalene", m.getName());
        assertEquals(10, m.size());
        // Neighbour counts count each bond from both of its ends, so naphthalene's 11 bonds give
        // 22 and its 5 double bonds give 10.
        int bonds = 0, doubles = 0;
        for (Object o : m.getAtoms())
        {
            Atom a = (Atom) o;
            bonds += a.getNeighborCount();
            doubles += a.getDoubleBondCount();
            assertEquals(1, a.getDoubleBondCount());
            // The two fusion atoms have three neighbours and no free valence. The other eight
            // atoms have two neighbours and one free valence.
            assertEquals(a.getNeighborCount() == 3 ? 0 : 1, a.getFreeValence());
        }
        assertEquals(22, bonds);
        assertEquals(10, doubles);
        Atom first = (Atom) m.getAtoms().elementAt(0);
        assertEquals(1.4f, first.getPoint3d().y, 1e-4f);
        assertEquals(2, m.getRingSet().faceCount());
        // The atom at index 4 is a fusion atom, so it lies in both rings.
        assertEquals(2, m.countRingsContaining((Atom) m.getAtoms().elementAt(4)));
    }

    @Test
    void readsTheRecordsOfAnSdFileOneACall() throws Exception
    {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("two.sdf"))))
        {
            // A single reader serves the whole file. Each read takes one record, and the read
            // after the last record returns null.
            MoleculeReader reader = new MoleculeReader(false, false);
            Molecule ring = reader.read(in);
            assertEquals("cyclohexane", ring.getName());
            assertEquals(6, ring.size());
            // The absolute value is compared, so the sign of z is left unchecked.
            assertEquals(0.3f, Math.abs(((Atom) ring.getAtoms().elementAt(0)).getZ()), 1e-4f);
            Molecule ion = reader.read(in);
            assertEquals("methylammonium", ion.getName());
            assertEquals(2, ion.size(), "hydrogens are left out");
            Atom n = (Atom) ion.getAtoms().elementAt(1);
            assertEquals(1, n.getCharge());
            // The hydrogens are not read, so the charged nitrogen and the carbon each keep three
            // free valences.
            assertEquals(3, n.getFreeValence());
            assertEquals(3, ((Atom) ion.getAtoms().elementAt(0)).getFreeValence());
            assertNull(reader.read(in));
        }
    }

    @Test
    void refusesABondToAMissingAtomWithAnIOException()
    {
        // The counts line declares two atoms and one bond, but the bond line names atom 5, which
        // does not exist. The reader must report this as an IOException whose message names that
        // atom.
        String mol = "broken\n\n\n  2  1  0  0  0  0  0  0  0  0999 V2000\n"
                + "    0.0000    0.0000    0.0000 C   0  0\n"
                + "    1.5000    0.0000    0.0000 O   0  0\n"
                + "  1  5  1  0\nM  END\n";
        IOException e = assertThrows(IOException.class,
                () -> new MoleculeReader(true, false).read(new BufferedReader(new StringReader(mol))));
        assertTrue(e.getMessage().contains("no atom 5"), e.getMessage());
    }

    @Test
    void analysesFusedAndSeparateRingSystems() throws Exception
    {
        Molecule m = read("naphthalene.mol");
        Vector atoms = m.getAtoms();
        // Indices 4 and 5 are the atoms shared by both rings. Indices 0 and 7 each lie in one ring
        // only, and the two lie in different rings of the same fused system.
        Atom fused1 = (Atom) atoms.elementAt(4), fused2 = (Atom) atoms.elementAt(5);
        Atom left = (Atom) atoms.elementAt(0), right = (Atom) atoms.elementAt(7);
        RingSystemAnalyzer rsa = m.getRingIndex();
        assertEquals(2, rsa.ringsOfAtom(fused1).size());
        assertEquals(1, rsa.ringsOfAtom(left).size());
        assertTrue(rsa.sameRingSet(left, right));
        assertEquals(2, rsa.primaryRingSetOf(left).faceCount());
        assertEquals(2, rsa.commonRings(new Vector(Arrays.asList(fused1, fused2))).size());
        // The fusion pair shares both rings, while left and right share none.
        assertEquals(0, rsa.commonRings(new Vector(Arrays.asList(left, right))).size());
        assertEquals(6, rsa.smallestCommonRing(new AtomBond(fused1, fused2)).size());

        // two rings joined by a bond are two ring systems
        Atom[] a = chain(true, "C", "C", "C", "C", "C", "C");
        Atom[] b = chain(true, "C", "C", "C", "C", "C", "N");
        // The bond between a[0] and b[0] lies in no ring, so the two rings stay separate systems.
        a[0].bondWith(b[0], 1);
        RingSystemAnalyzer two = new Molecule(a[0]).getRingIndex();
        assertFalse(two.sameRingSet(a[1], b[1]));
        assertNotSame(two.primaryRingSetOf(a[0]), two.primaryRingSetOf(b[0]));
        // With no ring holding the bond, the result is null rather than an empty ring.
        assertNull(two.smallestCommonRing(new AtomBond(a[0], b[0])));
        // An atom outside the analysed molecule also gives null.
        assertNull(two.ringsOfAtom(chain(false, "C")[0]));
    }

    @Test
    void analysesSpiroRingsAroundOneRing() throws Exception
    {
        // a cyclohexane with a spiro cyclohexane on three of its atoms
        Atom[] core = chain(true, "C", "C", "C", "C", "C", "C");
        // k takes the values 0, 2 and 4. Each of these core atoms is bonded to both ends of a
        // five-carbon chain, which closes a six-membered spiro ring around it.
        for (int k = 0; k < 6; k += 2)
        {
            Atom[] r = chain(false, "C", "C", "C", "C", "C");
            core[k].bondWith(r[0], 1);
            r[4].bondWith(core[k], 1);
        }
        Molecule m = new Molecule(core[0]);
        // One core ring plus three spiro rings gives four faces.
        assertEquals(4, m.getRingSet().faceCount());
        RingSystemAnalyzer rsa = m.getRingIndex();
        assertEquals(4, rsa.primaryRingSetOf(core[1]).faceCount());
        // The test expects a single group holding all four rings.
        Vector groups = rsa.getSecondaryPaths(rsa.primaryRingSetOf(core[1]));
        assertEquals(1, groups.size());
        assertEquals(4, ((Vector) groups.firstElement()).size());
    }

    /** Carbons bonded by the given pairs of indices, in that order. */
    static Atom[] carbons(int count, int... pairs) throws BaseException
    {
        // Each pair of entries pairs[i], pairs[i + 1] is joined by a single bond, in the order
        // given. An odd-length pairs array throws ArrayIndexOutOfBoundsException.
        Atom[] a = new Atom[count];
        for (int i = 0; i < count; i++) a[i] = new Atom("C");
        for (int i = 0; i < pairs.length; i += 2) a[pairs[i]].bondWith(a[pairs[i + 1]], 1);
        return a;
    }

    @Test
    void groupsBridgedRingsBesideASpiroRing() throws Exception
    {
        // spiro[bicyclo[2.1.1]hexane-5,1'-cyclohexane]: the bicycle's two rings share three atoms
        Atom[] a = carbons(11, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 0, 0, 6, 6, 7, 7, 8, 8, 9, 9, 0, 9, 10, 10, 6);
        RingSystemAnalyzer rsa = new Molecule(a[0]).getRingIndex();
        FaceComplex fc = rsa.primaryRingSetOf(a[0]);
        assertEquals(1, rsa.getPrimaryPaths(fc).size());
        assertEquals(2, ((Vector) rsa.getPrimaryPaths(fc).firstElement()).size());
        assertEquals(1, rsa.getSecondaryPaths(fc).size(), "the cyclohexane");

        // a bicyclo[5.2.1]decane and a bicyclo[1.1.1]pentane, spiro at the one-atom bridge of each
        a = carbons(14, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 0, 6, 8, 8, 9, 9, 0,
                7, 10, 10, 11, 11, 12, 12, 7, 10, 13, 13, 12);
        rsa = new Molecule(a[0]).getRingIndex();
        assertEquals(2, rsa.getPrimaryPaths(rsa.primaryRingSetOf(a[0])).size());
    }

    @Test
    void weighsARingAndGrowsAManifold() throws Exception
    {
        Atom[] a = chain(true, "N", "C", "C", "C", "C", "C");
        // Places the six atoms on the unit circle at 60-degree steps, with the nitrogen at (1, 0).
        for (int i = 0; i < 6; i++) a[i].setPosition((float) Math.cos(i * Math.PI / 3), (float) Math.sin(i * Math.PI / 3), 0);
        Face ring = new Molecule(a[0]).findRing(a[0]);
        float mass = a[0].getMass() + 5 * a[1].getMass();
        // The x of the centre of mass is the sum of m_i·cos(i·60°) divided by the total mass. The
        // five carbon cosines sum to −1, so the result is (mN − mC) / M.
        assertEquals((a[0].getMass() - a[1].getMass()) / mass, ring.centerOfMass().x, 1e-5f);

        FaceComplex rings = read("naphthalene.mol").getRingSet();
        Manifold m = new Manifold((Face) rings.getFaces().elementAt(0));
        assertEquals(6, count(m.vertexIterator()));
        // The second ring shares two atoms with the first, so 6 + 6 − 2 = 10 vertices show that
        // shared vertices are not added twice.
        m.addPolygon((Face) rings.getFaces().elementAt(1));
        assertEquals(10, count(m.vertexIterator()));
    }

    static int count(java.util.Iterator i)
    {
        int n = 0;
        // Calls next in the loop update, so each element is counted once and the iterator is used
        // up afterwards.
        for (; i.hasNext(); i.next()) n++;
        return n;
    }

    @Test
    void sortsAtomsCanonicallyWhateverTheInputOrder() throws Exception
    {
        String[] symbols = { "C", "C", "C", "C", "C", "C", "C", "O", "N" };
        int[][] bonds = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 5, 0 }, { 2, 6 }, { 6, 7 }, { 4, 8 } };
        String[] descriptions = new String[2];
        for (int pass = 0; pass < 2; pass++)
        {
            Atom[] a = new Atom[symbols.length];
            for (int i = 0; i < a.length; i++)
            {
                // Pass 1 creates the atoms from the last index down.
                int k = (pass == 0) ? i : a.length - 1 - i;
                a[k] = new Atom(symbols[k]);
            }
            for (int i = 0; i < bonds.length; i++)
            {
                // Pass 1 also takes the bonds in reverse order with their ends swapped, so the
                // neighbour lists are built in a different order.
                int[] bd = bonds[(pass == 0) ? i : bonds.length - 1 - i];
                a[bd[pass]].bondWith(a[bd[1 - pass]], 1);
            }
            // The molecule is entered at a[0] in the first pass and at the oxygen a[7] in the
            // second.
            Molecule m = new Molecule(a[pass == 0 ? 0 : 7]);
            Atom first = m.sortAtoms();
            assertSame(first, m.getAtoms().elementAt(0));
            descriptions[pass] = m.getDescription(true, false);
            // A TreeSet drops elements that compare equal, so nine entries show the comparator
            // ranks no two atoms alike.
            TreeSet set = new TreeSet(new AtomComparator());
            set.addAll(m.getAtoms());
            assertEquals(9, set.size(), "a strict order keeps every atom");
        }
        assertEquals(descriptions[0], descriptions[1]);
        // Every symbol here is a single capital, so nine capitals mean that each atom appears once
        // in the description.
        assertEquals(9, descriptions[0].replaceAll("[^A-Z]", "").length());
    }
}
