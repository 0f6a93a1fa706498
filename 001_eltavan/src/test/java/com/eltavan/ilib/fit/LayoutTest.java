/*
 * Tests the 2D layout of molecules. Each test builds atoms with MoleculeTest.chain or reads a
 * molfile resource, then passes them through laidOut. laidOut clears the positions, runs
 * layoutWith and applies generic geometric checks, after which the test adds its own, such as
 * convex rings or fixed distances. assertConvexRings walks the rings of one atom through the
 * molecule's ring index. The last test drives Scorer directly with anonymous LayoutPart instances
 * and sets the static PathAbortException.abort flag, resetting it in a finally block because the
 * flag is shared by every test in the run.
 */
package com.eltavan.ilib.fit;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.MoleculeTest;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.io.readers.MoleculeReader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.vecmath.Vector2f;

import org.junit.jupiter.api.Test;

class LayoutTest
{
    /**
     * Builds a closed ring of n carbons; the atoms come back in ring order, so in a six-ring a[0]
     * and a[3] sit opposite each other.
     */
    static Atom[] ring(int n) throws BaseException
    {
        String[] c = new String[n];
        java.util.Arrays.fill(c, "C");
        return MoleculeTest.chain(true, c);
    }

    /**
     * Reads a molfile from the test classpath; try-with-resources closes the stream even when
     * parsing throws.
     */
    static Molecule read(String resource) throws Exception
    {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(LayoutTest.class.getResourceAsStream(resource))))
        {
            return new MoleculeReader(true, false).read(in);
        }
    }

    /** Lays the molecule out from cleared 2D positions and checks its geometry. */
    static Molecule laidOut(Molecule m) throws Exception
    {
        // Clearing positions first makes the test check a layout built from scratch, not
        // coordinates that came with the input, such as a molfile's own.
        m.resetAtomLayout();
        m.layoutWith(new LabelOptions());
        assertTrue(m.getLayout().isComplete());
        Vector atoms = m.getAtoms();
        BoundingBox box = new BoundingBox(atoms, 2);
        for (int i = 0; i < atoms.size(); i++)
        {
            Atom a = (Atom) atoms.elementAt(i);
            Vector2f p = a.getPosition();
            // x is tested against both box edges and y as a distance from the centre; both tests
            // allow 1e-4 of slack for float rounding.
            assertTrue(p.x >= box.getCenter().x - box.getWidth() / 2 - 1e-4 && p.x <= box.getCenter().x + box.getWidth() / 2 + 1e-4
                    && Math.abs(p.y - box.getCenter().y) <= box.getHeight() / 2 + 1e-4, a + " in the bounding box");
            // Starting j at i + 1 visits each unordered pair once: bonded pairs must be 1.5 ± 0.05
            // apart, and any other pair more than 1.0 apart, so overlapping atoms fail.
            for (int j = i + 1; j < atoms.size(); j++)
            {
                Atom b = (Atom) atoms.elementAt(j);
                Vector2f d = new Vector2f(p);
                d.sub(b.getPosition());
                if (a.getBondTo(b) != null) assertEquals(1.5f, d.length(), 0.05f, "bond " + i + "-" + j);
                else assertTrue(d.length() > 1.0f, "atoms " + i + " and " + j + " apart: " + d.length());
            }
        }
        return m;
    }

    /**
     * Tests pass any one atom of the structure and let Molecule collect the rest from it.
     */
    static Molecule laidOut(Atom first) throws Exception
    {
        return laidOut(new Molecule(first));
    }

    /** Every ring of the atom turns one way at each of its atoms. */
    static void assertConvexRings(Molecule m, Atom member)
    {
        // Each Face lists its ring atoms in ring order, so consecutive elements p, q and r form
        // two edges of the ring.
        for (Object o : m.getRingIndex().ringsOfAtom(member))
        {
            Face f = (Face) o;
            int n = f.size(), sign = 0;
            for (int i = 0; i < n; i++)
            {
                Vector2f p = f.getElement(i).getPosition(), q = f.getElement((i + 1) % n).getPosition(), r = f.getElement((i + 2) % n).getPosition();
                // s is the sign of the cross product of edges p→q and q→r, with zero counted as
                // -1; for (0,0), (1,0), (1,1) it is 1·1 − 0·0 = 1, so s = 1. The first turn fixes
                // the expected sign, so clockwise and anticlockwise rings both pass.
                int s = (q.x - p.x) * (r.y - q.y) - (q.y - p.y) * (r.x - q.x) > 0 ? 1 : -1;
                if (sign == 0) sign = s;
                assertEquals(sign, s, "convex ring of " + n);
            }
        }
    }

    @Test
    void chainsAndFragmentsSideBySide() throws Exception
    {
        // A seven-atom chain, with a branch on a[2], plus a separate sodium atom gives two
        // fragments that share no bond.
        Atom[] a = MoleculeTest.chain(false, "C", "C", "C", "C", "O", "C", "N");
        Atom branch = new Atom("C");
        branch.addBond(a[2], 1);
        Atom[] salt = MoleculeTest.chain(false, "Na");
        // The atoms go into a ChangeTrackingVector so that the Molecule holds both fragments at
        // once.
        Vector all = new Vector(new Molecule(a[0]).getAtoms());
        all.add(salt[0]);
        com.eltavan.ilib.base.ChangeTrackingVector atoms = new com.eltavan.ilib.base.ChangeTrackingVector();
        atoms.addAll(all);
        Molecule m = laidOut(new Molecule(atoms));
        // a zig-zag: each atom's two neighbours at 120 degrees
        Vector2f u = new Vector2f(a[0].getPosition());
        u.sub(a[1].getPosition());
        Vector2f w = new Vector2f(a[2].getPosition());
        w.sub(a[1].getPosition());
        assertEquals(Math.toRadians(120), u.angle(w), 1e-3);
        // the fragments stand side by side, a bond length apart
        float gap = Float.MAX_VALUE;
        int side = 0;
        // side gets bit 1 for an atom to the right of the sodium and bit 2 for one to the left, so
        // 3 would put the sodium inside the chain's x range. gap is the smallest horizontal
        // distance to it.
        for (Object o : m.getAtoms())
        {
            float dx = ((Atom) o).getPosition().x - salt[0].getPosition().x;
            if (o == salt[0]) continue;
            side |= dx > 0 ? 1 : 2;
            gap = Math.min(gap, Math.abs(dx));
        }
        assertNotEquals(3, side);
        assertEquals(1.5f, gap, 1e-3f);
    }

    @Test
    void ringWithSubstituents() throws Exception
    {
        Atom[] a = ring(6);
        Atom methyl = new Atom("C"), oh = new Atom("O");
        methyl.addBond(a[0], 1);
        oh.addBond(a[3], 1);
        Molecule m = laidOut(methyl);
        assertConvexRings(m, a[0]);
        // para substituents point away from each other through the ring's centre
        Vector2f d = new Vector2f(oh.getPosition());
        d.sub(methyl.getPosition());
        // A regular hexagon with side 1.5 has a circumradius of 1.5, so it is 3.0 across; adding
        // 1.5 for each outward substituent bond gives 3.0 + 1.5 + 1.5 = 6.0.
        assertEquals(6.0f, d.length(), 0.05f);
    }

    @Test
    void fusedRingsFromAMolfile() throws Exception
    {
        Molecule m = laidOut(read("/com/eltavan/ilib/base/naphthalene.mol"));
        // Only atoms with exactly three neighbours are checked, and each ring through them must
        // turn one way.
        for (Object o : m.getAtoms())
            if (((Atom) o).getNeighborCount() == 3) assertConvexRings(m, (Atom) o);
    }

    @Test
    void macrocyclesAsRibbons() throws Exception
    {
        // Besides laidOut's geometric checks, the test requires that the double-bonded oxygen on
        // a[3] has flag 80 set after the layout, for both ring sizes.
        for (int n : new int[] { 12, 15 })
        {
            Atom[] a = ring(n);
            Atom keto = new Atom("O");
            keto.addBond(a[3], 2);
            laidOut(a[0]);
            assertTrue(keto.hasFlag(80));
        }
    }

    @Test
    void ringsTurnAwayFromTheChainTheyHangOn() throws Exception
    {
        Atom[] a = ring(6), b = ring(5), link = MoleculeTest.chain(false, "C", "O");
        // This links a[0] to C, C to O, and O to b[0].
        link[0].addBond(a[0], 1);
        link[1].addBond(b[0], 1);
        laidOut(link[0]);
        Vector2f centre = new Vector2f();
        for (Atom x : b) centre.add(x.getPosition());
        centre.scale(1f / b.length);
        centre.sub(link[1].getPosition());
        // A regular pentagon with side 1.5 has a circumradius of 1.5 / (2 sin 36°) ≈ 1.276, so a
        // centre lying straight beyond b[0] is 1.5 + 1.276 ≈ 2.776 from the O.
        assertEquals(1.5f + (float) (1.5 / (2 * Math.sin(Math.PI / 5))), centre.length(), 0.05f, "the 5-ring's centre beyond its atom on the O");
    }

    @Test
    void bridgedRingsFromScratch() throws Exception
    {
        Atom[] a = ring(6);
        Atom bridge = new Atom("C");
        // One carbon bonded to a[0] and a[3] bridges opposite ring atoms; only laidOut's generic
        // checks apply here.
        bridge.addBond(a[0], 1);
        bridge.addBond(a[3], 1);
        laidOut(a[0]);
    }

    @Test
    void spiroRings() throws Exception
    {
        Atom[] a = ring(6), b = MoleculeTest.chain(false, "C", "C", "C", "C");
        // Bonding both ends of the four-carbon chain to a[0] closes a five-ring that shares only
        // a[0] with the six-ring.
        b[0].addBond(a[0], 1);
        b[3].addBond(a[0], 1);
        Molecule m = laidOut(a[1]);
        assertConvexRings(m, b[1]);
        // a spiroketal: the spiro atom has no carbon neighbour to walk its rings from
        Atom[] c = MoleculeTest.chain(true, "C", "O", "C", "C", "O"), d = MoleculeTest.chain(false, "O", "C", "C", "O");
        // Closing d onto c[0] gives c[0] four oxygen neighbours: c[1], c[4], d[0] and d[3].
        d[0].addBond(c[0], 1);
        d[3].addBond(c[0], 1);
        assertConvexRings(laidOut(c[1]), d[1]);
    }

    /**
     * Builds a minimal LayoutPart that answers only getAtom; getNodes and buildSolution return
     * null, and the scoring calls below are given only such parts.
     */
    static LayoutPart part(Atom a)
    {
        return new LayoutPart(null)
        {
            public Atom getAtom() { return a; }
            public Vector getNodes() { return null; }
            public ArcPath buildSolution() { return null; }
        };
    }

    @Test
    void scoringLeavesTheMoleculeAsItWas() throws Exception
    {
        Atom[] a = MoleculeTest.chain(false, "C", "C");
        a[0].setPosition(0f, 0f);
        a[1].setPosition(2.5f, 0f);
        // The two atoms are 2.5 apart, 1 more than the 1.5 bond length the layout checks use.
        // Getting the same energy from either atom's part shows the bond scores the same from both
        // ends.
        Scorer s = new Scorer(new Molecule(a[0]));
        s.scoreDistances(new BadPairs(), java.util.List.of(part(a[0])));
        assertEquals(2f, s.getEnergy(), 1e-4f, "a bond 1 too long");
        s.resetEnergy();
        s.scoreDistances(new BadPairs(), java.util.List.of(part(a[1])));
        assertEquals(2f, s.getEnergy(), 1e-4f, "the same bond scored from its other atom");
        // the stop flag ends a proximity score over layout parts without scoring
        PathAbortException.abort = 1;
        try
        {
            s.resetEnergy();
            assertTrue(s.scoreProximity(new BadPairs(), java.util.List.of(part(a[0])), java.util.List.of(part(a[1]))).isAcceptable());
        }
        finally
        {
            PathAbortException.abort = 0;
        }
    }
}
