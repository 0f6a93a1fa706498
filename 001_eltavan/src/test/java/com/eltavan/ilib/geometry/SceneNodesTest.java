/*
 * Checks Java 3D scene nodes built from bonded atoms without opening a window: the children and
 * material colours of BondStick for each bond order, the line coordinates of WireframeAtom, and
 * GeometryBuilder's handling of a strip that doesn't end on a whole quad. The helpers place atoms
 * on the x axis and read a shape's diffuse colour.
 */
package com.eltavan.ilib.geometry;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.BaseException;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;

/** Scene nodes built on the Maven Java 3D jars, without a display. */
class SceneNodesTest
{
    /**
     * With y and z set to zero, a bond between two such atoms runs along x.
     */
    static Atom atom(String symbol, float x) throws BaseException
    {
        Atom a = new Atom(symbol);
        a.setPosition(x, 0f, 0f);
        return a;
    }

    /**
     * Copies the diffuse colour into a new Color3f; this requires the shape to have an appearance
     * with a material.
     */
    static Color3f diffuse(Shape3D shape)
    {
        Color3f c = new Color3f();
        shape.getAppearance().getMaterial().getDiffuseColor(c);
        return c;
    }

    @Test
    void sticksPerBondOrderInTheAtomsColours() throws BaseException
    {
        for (int order = 1; order <= 3; order++)
        {
            // Fresh atoms on each pass keep earlier bonds out of the count.
            Atom c = atom("C", 0f), n = atom("N", 1.2f);
            c.bondWith(n, order);
            BondStick stick = new BondStick(new AtomBond(c, n));
            // For order 3, for example, the stick has six halves; even-indexed halves take the
            // first atom's colour and odd-indexed ones the second's.
            assertEquals(2 * order, stick.numChildren(), "two halves per stick, one stick per order");
            for (int i = 0; i < stick.numChildren(); i += 2)
            {
                assertEquals(c.getColor(), diffuse((Shape3D) stick.getChild(i)), "first half");
                assertEquals(n.getColor(), diffuse((Shape3D) stick.getChild(i + 1)), "second half");
            }
            // The first half runs from y = -0.5 to 0, the second from 0 to 0.5.
            GeometryArray first = (GeometryArray) ((Shape3D) stick.getChild(0)).getGeometry();
            Point3f p = new Point3f();
            for (int v = 0; v < first.getVertexCount(); v++)
            {
                first.getCoordinate(v, p);
                assertTrue(p.y >= -0.5f && p.y <= 0f);
            }
        }
    }

    @Test
    void wireframeLinesAreCentredOnTheBond() throws BaseException
    {
        // A double bond 1.2 long, so half the bond is 0.6.
        Atom c = atom("C", 0f), o = atom("O", 1.2f);
        c.bondWith(o, 2);
        WireframeAtom cross = new WireframeAtom(c, false);
        assertEquals(2, cross.numChildren(), "a line per bond order");
        float[] line = new float[6];
        float sum = 0f;
        for (int i = 0; i < 2; i++)
        {
            ((GeometryArray) ((Shape3D) cross.getChild(i)).getGeometry()).getCoordinates(0, line);
            assertEquals(0.6f, line[3] - line[0], 1e-5f, "from the atom to the bond's middle");
            assertEquals(0.04f, Math.abs(line[1]), 1e-5f, "0.04 off the bond");
            assertEquals(line[1], line[2], "shifted equally on y and z");
            sum += line[1];
        }
        // Offsets of +0.04 and -0.04 sum to zero, which shows the two lines lie on opposite sides
        // of the bond.
        assertEquals(0f, sum, 1e-5f, "one line on each side");
        assertEquals(1, new WireframeAtom(atom("C", 0f), false).numChildren(), "a cross for a lone atom");
    }

    @Test
    void leftoverVerticesAreDropped()
    {
        GeometryBuilder builder = new GeometryBuilder(12);
        // A strip of 4 given six vertices forms one quad from the first four; the last two can't
        // complete another quad, so the built geometry has 4 vertices.
        builder.beginStrip(4);
        for (int i = 0; i < 6; i++) builder.addVertex(i, i % 2, 0);
        builder.endStrip();
        assertEquals(4, builder.build(0).getVertexCount(), "one whole quad of six vertices");
    }
}
