/*
 * Tests geometry and grouping on positioned atoms built by at() and chain(): centroid and centre
 * of mass, rotations and angles in GeometryUtils, NodeGroup properties and side-by-side layout,
 * and a MoleculeEnvironment saved to the temp directory and read back by Java deserialization.
 */
package com.eltavan.ilib.base;

import static com.eltavan.ilib.base.MoleculeTest.chain;
import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.fit.BoundingBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupAndGeometryTest
{
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards.
     */
    @TempDir
    File dir;

    static Atom at(String symbol, float x, float y, float z) throws BaseException
    {
        Atom a = new Atom(symbol);
        a.setPosition(x, y, z);
        return a;
    }

    @Test
    void centroidCountsOnlyTheIncludedAtoms() throws BaseException
    {
        Vector atoms = new Vector();
        atoms.add(at("C", 0, 0, 0));
        atoms.add(at("C", 2, 4, 0));
        // The empty-symbol atom is left out. With it the centroid x would be 34 instead of 1.
        atoms.add(at("", 100, 0, 0));
        Vector3f c = GeometryUtils.centroid(atoms);
        assertEquals(1f, c.x, 1e-5f);
        assertEquals(2f, c.y, 1e-5f);
    }

    @Test
    void centerOfMassWeighsTheAtoms() throws BaseException
    {
        AtomList co = new AtomList(at("C", 0, 0, 0)).add(at("O", 2, 0, 0));
        // Worked number: C weighs 12.011 at x 0 and O weighs 15.999 at x 2, so x = 2 · 15.999 /
        // 28.010 ≈ 1.142.
        assertEquals(2 * 15.999f / (12.011f + 15.999f), co.centerOfMass().x, 1e-3f);
        // "Xx" atoms have no weight, and the result falls back to the plain mean, (1, 2).
        Vector3f unknown = new AtomList(at("Xx", 0, 0, 0)).add(at("Xx", 2, 4, 0)).centerOfMass();
        assertEquals(1f, unknown.x, 1e-5f, "no atom weighs anything: the plain centre");
        assertEquals(2f, unknown.y, 1e-5f);
    }

    @Test
    void rotatesAndMeasuresAngles()
    {
        Vector3f r = GeometryUtils.rotate(new Vector3f(1, 0, 0), new Vector3f(0, 0, 1), (float) Math.PI / 2);
        assertEquals(0f, r.x, 1e-5f);
        assertEquals(1f, r.y, 1e-5f);
        // signedAngle returns angles in [0, 2π), so (0, -1) gives 3π/2 rather than -π/2.
        assertEquals(Math.PI / 2, GeometryUtils.signedAngle(new Vector2f(1, 0), new Vector2f(0, 1)), 1e-5);
        assertEquals(3 * Math.PI / 2, GeometryUtils.signedAngle(new Vector2f(1, 0), new Vector2f(0, -1)), 1e-5);
        assertEquals(Math.PI, GeometryUtils.signedAngle(new Vector2f(1, 0), new Vector2f(-1, 0)), 1e-5);

        // The 2D point is used in homogeneous form with z = 1. A half turn about (1, 1) takes (2,
        // 1) to (0, 1).
        Matrix3f m = GeometryUtils.rotateAboutPoint(new Vector2f(1, 1), (float) Math.PI);
        Vector3f p = new Vector3f(2, 1, 1);
        m.transform(p);
        assertEquals(0f, p.x, 1e-5f);
        assertEquals(1f, p.y, 1e-5f);

        Vector3f axis = new Vector3f(0, 0, 1), from = new Vector3f(1, 0.5f, 0);
        float angle = (float) Math.toRadians(37.3);
        Vector3f onto = GeometryUtils.rotate(from, axis, angle);
        // Round trip: rotating by 37.3° and then asking for the angle from from to onto must give
        // 37.3° back.
        assertEquals(angle, GeometryUtils.findRotationAngle(axis, onto, from), 2e-4f);
    }

    @Test
    void groupsMoleculesAndLaysThemOutSideBySide() throws Exception
    {
        Atom[] a = chain(false, "C", "C", "O");
        Atom[] b = chain(true, "C", "C", "C");
        for (int i = 0; i < 3; i++)
        {
            a[i].setPosition(i, 0, 0);
            // a lies along x at 0, 1, 2, while b sits at (0,0), (1,0) and (0,1).
            b[i].setPosition(i % 2, i / 2, 0);
        }
        Molecule m1 = new Molecule(a[0]).setName("one"), m2 = new Molecule(b[0]).setName("two");
        NodeGroup g = new NodeGroup(new Vector(java.util.Arrays.asList(m1, m2)));
        // An element that is not a Molecule is refused with ClassCastException.
        assertThrows(ClassCastException.class, () -> new NodeGroup(new Vector(java.util.Arrays.asList(m1, "x"))));
        g.setProperty("k", "v");
        assertEquals("v", g.getProperty("k"));
        assertNull(g.getProperty("none"));
        assertEquals(6, g.gatherAtoms().size());
        Vector3f c = g.centroid();
        // Mean x of the six atoms: 4/6.
        assertEquals((0 + 1 + 2 + 0 + 1 + 0) / 6f, c.x, 1e-5f);

        g.layout();
        assertTrue(g.allSettled());
        BoundingBox first = new BoundingBox(m1.getAtoms(), 0), second = new BoundingBox(m2.getAtoms(), 0);
        assertEquals(first.getCenter().y, second.getCenter().y, 1e-5f);
        // After layout the two molecules share a centre height, with a gap of 1.5 between the
        // first one's right edge and the second one's left edge.
        assertEquals(1.5f, second.getCenter().x - second.getWidth() / 2 - (first.getCenter().x + first.getWidth() / 2), 1e-4f);
        assertEquals(2, g.collectPrimary().size());
    }

    @Test
    void savesAnEnvironmentThatReadsBack() throws Exception
    {
        Atom[] ring = chain(true, "C", "C", "C", "C", "C", "N");
        // The positions span x 1..6, y 2..12 and z -6..-1, which gives the extents (5, 10, 5)
        // checked below.
        for (int i = 0; i < 6; i++) ring[i].setPosition(i + 1, 2 * i + 2, -i - 1);
        Molecule m = new Molecule(ring[0]).setName("pyridine-like");
        m.getRingIndex();
        m.layoutWith(new com.eltavan.ilib.fit.LabelOptions());
        MoleculeEnvironment env = new MoleculeEnvironment(new NodeGroup(m));
        env.setName("env");
        env.addFragment(new Molecule(at("O", 10, 0, 0)));
        // 9 is the x span from the ring's lowest x of 1 to the added O at 10.
        assertEquals(9f, env.getTotalBoundingBox().x, 1e-5f);
        assertEquals(new Vector3f(5, 10, 5), env.getBoundingBox(env.getBaseMolecules().listIterator()));
        File f = new File(dir, "env.ser");
        env.saveTo(f);
        MoleculeEnvironment back;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
        {
            back = (MoleculeEnvironment) in.readObject();
        }
        assertEquals("env", back.getName());
        // The ring's six atoms only, without the added O fragment.
        assertEquals(6, back.countAtoms());
        Molecule m2 = (Molecule) back.getBaseMolecules().firstElement();
        Atom n = (Atom) m2.getAtoms().stream().filter(o -> ((Atom) o).getSymbol().equals("N")).findFirst().get();
        assertTrue(m2.getAtoms().contains(n.getNeighbor(1)));
        // Both halves of a bond still point at the same atoms after deserialization.
        assertSame(n, n.getNeighbor(1).bondTo(n).getAtom());
        assertEquals(1, m2.getRingSet().faceCount());
        assertEquals(9f, back.getTotalBoundingBox().x, 1e-5f);
    }
}
