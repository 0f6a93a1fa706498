package com.eltavan.ilib.fit;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.view.ViewPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class DrawTest
{
    static BufferedImage draw(Molecule m, String name) throws Exception
    {
        ViewPanel panel = new ViewPanel(new Dimension(300, 300));
        NodeGroup g = new NodeGroup(m);
        g.layoutWith(new LabelOptions());
        panel.showScene(g, new LabelOptions().apply(new LabelOptions()));
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        g2.setBackground(Color.white);
        g2.clearRect(0, 0, 300, 300);
        new BondRenderer(g2, new Dimension(300, 300), panel).draw();
        ImageIO.write(img, "png", new File("/tmp/" + name + ".png"));
        return img;
    }

    @Test
    void pictures() throws Exception
    {
        Atom[] a = LayoutTest.chain(true, "C", "C", "C", "C", "C", "C", "C", "C", "C", "C");
        a[0].bondWith(a[5], 1);
        Atom oh = new Atom("O");
        oh.addBond(a[2], 1);
        Atom[] tail = LayoutTest.chain(false, "C", "C", "C", "N");
        tail[0].addBond(a[7], 1);
        Atom[] ph = LayoutTest.chain(true, "C", "C", "C", "C", "C", "C");
        ph[0].addBond(tail[2], 1);
        draw(new Molecule(oh), "naph");
        Atom[] mc = LayoutTest.chain(true, "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C", "C");
        Atom me = new Atom("O");
        me.addBond(mc[3], 2);
        draw(new Molecule(mc[0]), "macro");
        // spiro[4.5]decane with a methyl
        Atom[] s1 = LayoutTest.chain(true, "C", "C", "C", "C", "C", "C");
        Atom[] s2 = LayoutTest.chain(false, "C", "C", "C", "C");
        s2[0].addBond(s1[0], 1); s2[3].addBond(s1[0], 1);
        draw(new Molecule(s1[0]), "spiro");
        // norbornane
        Atom[] nb = LayoutTest.chain(true, "C", "C", "C", "C", "C", "C");
        Atom bridge = new Atom("C");
        bridge.addBond(nb[0], 1); bridge.addBond(nb[3], 1);
        draw(new Molecule(nb[0]), "norbornane");
    }
}
