/*
 * Checks that the coordination classes place missing neighbours at ideal angles and measure how
 * far placed ones deviate from them. centre builds an atom at the origin bonded to hydrogens and
 * places only the first few. dir makes vectors in the x-z plane by their angle from z, and angle
 * measures a bond angle in degrees. The last test runs placement with Log.mode at 1, then restores
 * the mode and the static stop flag so later tests start from the usual state.
 */
package com.eltavan.ilib.angle;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.options.Log;

import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;

class CoordinationGeometryTest
{
    /** A centre atom at the origin bonded to the given neighbours; placed ones get the given directions. */
    static Atom centre(String symbol, Atom[] neighbours, Vector3f... placed) throws BaseException
    {
        Atom c = new Atom(symbol);
        // With the centre at the origin, each neighbour's position is also its bond vector, so its
        // length is the bond length.
        c.setPosition(new Vector3f());
        for (int i = 0; i < neighbours.length; i++)
        {
            neighbours[i] = new Atom("H");
            c.bondWith(neighbours[i], 1);
            // Neighbours past the placed ones get no position; assignPositions must fill those.
            if (i < placed.length) neighbours[i].setPosition(placed[i]);
        }
        return c;
    }

    static double angle(Atom c, Atom a, Atom b)
    {
        Vector3f u = new Vector3f(a.getPoint3d()), v = new Vector3f(b.getPoint3d());
        u.sub(c.getPoint3d());
        v.sub(c.getPoint3d());
        return Math.toDegrees(u.angle(v));
    }

    static Vector3f dir(double degrees, float length)
    {
        double r = Math.toRadians(degrees);
        // dir(0, l) points along z and dir(90, l) along x; y is always 0, which the in-plane check
        // relies on.
        return new Vector3f((float) (length * Math.sin(r)), 0f, (float) (length * Math.cos(r)));
    }

    @Test
    void placesMissingNeighbours() throws BaseException
    {
        Atom[] h = new Atom[4];
        Atom c = centre("C", h, dir(0, 1.09f), dir(109.47, 1.09f));
        new TetrahedralCoordination(c).assignPositions();
        for (int i = 0; i < 4; i++)
        {
            assertTrue(h[i].hasPosition());
            for (int j = i + 1; j < 4; j++)
                assertEquals(109.5, angle(c, h[i], h[j]), 1.0, "H" + i + "-C-H" + j);
        }
        // The placed bonds are 1.09 long but 1.07 is expected, so the new bond's length cannot
        // come from its neighbours.
        assertEquals(1.07f, h[3].getPoint3d().length(), 0.01f, "C-H from the covalent radii");

        h = new Atom[3];
        c = centre("C", h, dir(0, 1.08f), dir(120, 1.08f));
        new PlanarAngleFixer(c).assignPositions();
        assertEquals(120, angle(c, h[0], h[2]), 1.0);
        assertEquals(120, angle(c, h[1], h[2]), 1.0);
        assertEquals(0f, h[2].getPoint3d().y, 0.01f, "in the plane of the other two");

        h = new Atom[2];
        c = centre("C", h, dir(30, 1.06f));
        new LinearCoordination(c).assignPositions();
        assertEquals(180, angle(c, h[0], h[1]), 1.0);
    }

    @Test
    void deviationFromTheIdealAngle() throws BaseException
    {
        Atom[] h = new Atom[2];
        // Opposite bonds give 0; 150 degrees apart gives 30 off the ideal 180.
        assertEquals(0f, new LinearCoordination(centre("C", h, dir(0, 1f), dir(180, 1f))).deviation(), 0.5f);
        assertEquals(30f, new LinearCoordination(centre("C", h, dir(0, 1f), dir(150, 1f))).deviation(), 0.5f);
        h = new Atom[4];
        Atom c = centre("C", h, dir(0, 1f), dir(109.47, 1f));
        new TetrahedralCoordination(c).assignPositions();
        assertEquals(0f, new TetrahedralCoordination(c).deviation(), 0.05f);
        // The moved H sits 60 degrees from H0 instead of 109.5, about 50 off.
        h[3].setPosition(dir(60, 1f));
        assertTrue(new TetrahedralCoordination(c).deviation() > 0.15f, "one H bent by 50 degrees");
    }

    @Test
    void tiedPositionsInLoggingMode() throws BaseException
    {
        int mode = Log.mode;
        // Set just before the try so that finally restores it even when an assertion fails.
        Log.mode = 1;
        try
        {
            // the two open tetrahedral positions are equally far from the placed neighbours
            Atom[] h = new Atom[4];
            Atom c = centre("C", h, dir(0, 1.09f), dir(109.47, 1.09f));
            new TetrahedralCoordination(c).assignPositions();
            assertFalse(CoordinationGeometry.stopRequested, "sorting leaves the stop flag alone");
            for (int i = 0; i < 4; i++)
                for (int j = i + 1; j < 4; j++)
                    assertEquals(109.5, angle(c, h[i], h[j]), 1.0, "H" + i + "-C-H" + j);
        }
        finally
        {
            Log.mode = mode;
            // Cleared so that later tests start with the flag down.
            CoordinationGeometry.stopRequested = false;
        }
    }
}
