package com.eltavan.ilib.fit;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.face.Face;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

import org.junit.jupiter.api.Test;

class LayoutTest
{
    static Atom[] chain(boolean ring, String... symbols) throws BaseException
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

    static Molecule laidOut(Atom first) throws Exception
    {
        Molecule m = new Molecule(first);
        m.resetAtomLayout();
        m.layoutWith(new LabelOptions());
        for (Object o : m.getAtoms()) System.out.println(((Atom) o).getName() + " " + ((Atom) o).getPosition());
        return m;
    }

    /** Every atom placed, bonds 1.5 long, no two atoms together; returns the atoms. */
    static Vector checkGeometry(Molecule m)
    {
        Vector atoms = m.getAtoms();
        for (int i = 0; i < atoms.size(); i++)
        {
            Atom a = (Atom) atoms.elementAt(i);
            assertTrue(a.hasFlag(80), a + " placed");
            for (int j = i + 1; j < atoms.size(); j++)
            {
                Atom b = (Atom) atoms.elementAt(j);
                float d = distance(a, b);
                if (a.getBondTo(b) != null) assertEquals(1.5f, d, 0.05f, a + "-" + b);
                else assertTrue(d > 1.0f, a + " " + i + " and " + b + " " + j + " too close: " + d);
            }
        }
        assertTrue(m.getLayout().isComplete());
        return atoms;
    }

    static float distance(Atom a, Atom b)
    {
        Vector2f d = new Vector2f(a.getPosition());
        d.sub(b.getPosition());
        return d.length();
    }

    static void assertConvex(Face f)
    {
        int n = f.size2(), sign = 0;
        for (int i = 0; i < n; i++)
        {
            Vector2f p = f.getElement(i).getPosition(), q = f.getElement((i + 1) % n).getPosition(), r = f.getElement((i + 2) % n).getPosition();
            float cross = (q.x - p.x) * (r.y - q.y) - (q.y - p.y) * (r.x - q.x);
            int s = cross > 0 ? 1 : -1;
            if (sign == 0) sign = s;
            assertEquals(sign, s, "convex ring");
        }
    }

    @Test
    void dbg() throws Exception
    {
        Atom[] a = chain(true, "C", "C", "C", "C", "C", "C");
        for (int i = 0; i < 6; i++) a[i].setName("C" + i);
        Molecule m = new Molecule(a[0]);
        for (Iterator i = m.getRingSet().faceIterator(); i.hasNext();) { Face f = (Face) i.next(); for (Object x : f.getElements()) System.out.print(((Atom) x).getName() + " "); System.out.println("face"); }
        for (Object o : m.getRingIndex().ringsOfAtom(a[0])) { for (Object x : ((Face) o).getElements()) System.out.print(((Atom) x).getName() + " "); System.out.println("rsa"); }
    }

    @Test
    void norbornane() throws Exception
    {
        Atom[] nb = chain(true, "C", "C", "C", "C", "C", "C");
        for (int i = 0; i < 6; i++) nb[i].setName("C" + i);
        Atom bridge = new Atom("C");
        bridge.setName("B");
        bridge.addBond(nb[0], 1); bridge.addBond(nb[3], 1);
        Molecule sk = new Molecule(nb[0]);
        com.eltavan.ilib.base.RingSystemAnalyzer r = sk.getRingIndex();
        System.out.println("star prim " + r.getPrimaryPaths(r.primaryRingSetOf(nb[0])) + " sec " + r.getSecondaryPaths(r.primaryRingSetOf(nb[0])) + " faces " + r.primaryRingSetOf(nb[0]).faceCount());
        new Star(sk, new SearchState()).run(1234L);
        for (Object o : sk.getAtoms()) System.out.println("star " + ((Atom) o).getName() + " " + ((Atom) o).getPosition());
        checkGeometry(laidOut(nb[0]));
    }

    @Test
    void chain() throws Exception
    {
        checkGeometry(laidOut(chain(false, "C", "C", "C", "C", "O", "C", "N")[0]));
    }

    @Test
    void toluene() throws Exception
    {
        Atom[] a = chain(true, "C", "C", "C", "C", "C", "C");
        for (int i = 0; i < 6; i++) a[i].setName("C" + i);
        Atom methyl = new Atom("C");
        methyl.setName("Me");
        methyl.addBond(a[0], 1);
        Molecule m = laidOut(methyl);
        checkGeometry(m);
        for (Object f : m.getRingIndex().ringsOfAtom(a[5])) assertConvex((Face) f);
    }

    @Test
    void naphthalene() throws Exception
    {
        Atom[] a = chain(true, "C", "C", "C", "C", "C", "C", "C", "C", "C", "C");
        a[0].bondWith(a[5], 1);
        Atom oh = new Atom("O");
        oh.addBond(a[2], 1);
        Molecule m = laidOut(oh);
        checkGeometry(m);
        for (Object f : m.getRingIndex().ringsOfAtom(a[5])) assertConvex((Face) f);
    }

    @Test
    void macrocycle() throws Exception
    {
        Atom[] a = chain(true, "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C");
        Atom me = new Atom("C");
        me.addBond(a[3], 1);
        checkGeometry(laidOut(a[0]));
    }
}
