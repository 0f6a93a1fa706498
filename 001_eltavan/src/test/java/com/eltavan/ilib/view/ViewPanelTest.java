/*
 * Tests 2D drawing of a molecule read from cresol.mol. One test lays out a NodeGroup, shows it in
 * a ViewPanel, paints it with BondRenderer into an off-screen image and counts dark pixels to
 * detect labels, bonds and stereo marks. The other test hands the molecule to the panel on the
 * Swing thread, waits for the RenderThread that lays it out, and then paints the panel.
 */
package com.eltavan.ilib.view;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.fit.BondRenderer;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.io.readers.MoleculeReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector2f;

import org.junit.jupiter.api.Test;

class ViewPanelTest
{
    static Molecule cresol() throws Exception
    {
        // A resource name without a leading slash is looked up relative to this class's package.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(ViewPanelTest.class.getResourceAsStream("cresol.mol"))))
        {
            return new MoleculeReader(true, false).read(in);
        }
    }

    /**
     * Returns the first atom whose symbol is O, or null when there is none.
     */
    static Atom oxygen(Molecule m)
    {
        for (Object o : m.getAtoms())
            if (((Atom) o).getSymbol().equals("O")) return (Atom) o;
        return null;
    }

    /**
     * Counts pixels whose low RGB byte (blue) is under 128, inside a rectangle clipped to the
     * image with exclusive upper bounds. On the white background this counts drawn pixels.
     */
    static int darkPixels(BufferedImage img, int x0, int y0, int x1, int y1)
    {
        int n = 0;
        for (int x = Math.max(0, x0); x < Math.min(img.getWidth(), x1); x++)
            for (int y = Math.max(0, y0); y < Math.min(img.getHeight(), y1); y++)
                if ((img.getRGB(x, y) & 0xff) < 128) n++;
        return n;
    }

    static BufferedImage paint(ViewPanel panel)
    {
        // The image matches the panel's 300×300 size, so BondRenderer.toScreen positions line up
        // with image pixels.
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setBackground(Color.white);
        g.clearRect(0, 0, 300, 300);
        new BondRenderer(g, new Dimension(300, 300), panel).draw();
        return img;
    }

    @Test
    void drawsBondsLabelsWedgesAndHashes() throws Exception
    {
        Molecule m = cresol();
        NodeGroup scene = new NodeGroup(m);
        // Resetting and laying out here gives the panel a complete layout, which is why no
        // RenderThread is expected.
        scene.reset();
        scene.layoutWith(new LabelOptions());
        ViewPanel panel = new ViewPanel(new Dimension(300, 300));
        panel.showScene(scene, new LabelOptions().apply(new LabelOptions()));
        assertNull(panel.getRenderThread(), "a laid-out scene is shown without a new layout");

        BufferedImage img = paint(panel);
        BondRenderer r = new BondRenderer(img.createGraphics(), new Dimension(300, 300), panel);
        Vector2f o = r.toScreen(oxygen(m).getPosition());
        // A 24×24 square centred on the oxygen's screen position must contain more than 10 dark
        // pixels.
        assertTrue(darkPixels(img, (int) o.x - 12, (int) o.y - 12, (int) o.x + 12, (int) o.y + 12) > 10, "label of the oxygen");
        int plain = darkPixels(img, 0, 0, 300, 300);
        assertTrue(plain > 300, "bonds drawn");

        // Marks the first two bonds of the atom returned by the oxygen's first bond with lock and
        // flag; the whole image must then have more dark pixels than the plain drawing.
        Iterator bonds = oxygen(m).getBond(0).getAtom().bondIterator();
        ((Bond) bonds.next()).lock();
        ((Bond) bonds.next()).flag();
        assertTrue(darkPixels(paint(panel), 0, 0, 300, 300) > plain, "a wedge and a hashed bond drawn");
    }

    @Test
    void showsAMoleculeLaidOutOffTheEventThreadInAWindow() throws Exception
    {
        Molecule m = cresol();
        ViewPanel panel = new ViewPanel(new Dimension(300, 300));
        JFrame frame = new JFrame();
        // The frame is built and shown through invokeAndWait, so these calls run on the Swing
        // event thread.
        SwingUtilities.invokeAndWait(() -> { frame.add(panel); frame.pack(); frame.setVisible(true); });
        try
        {
            SwingUtilities.invokeAndWait(() -> panel.handle(new NodeGroup(m)));
            RenderThread layout = panel.getRenderThread();
            assertNotNull(layout);
            // join waits at most 10 s; the empty invokeAndWait then lets any events queued before
            // it run before the asserts read the layout.
            layout.join(10000);
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(m.getLayout().isComplete());
            for (Object o : m.getAtoms())
                assertTrue(((Atom) o).hasFlag(80), "every atom placed");
            BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            // Painting also happens on the event thread, into the off-screen image.
            SwingUtilities.invokeAndWait(() -> panel.paint(img.createGraphics()));
            assertTrue(darkPixels(img, 0, 0, 300, 300) > 300, "the molecule painted");
        }
        finally
        {
            // The frame is disposed on the event thread, even when an assertion failed.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
