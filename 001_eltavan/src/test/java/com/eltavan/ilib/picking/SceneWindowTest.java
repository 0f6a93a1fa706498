/*
 * Opens a real window showing the Java 3D scene of a four-atom molecule, then picks atoms and
 * bonds with java.awt.Robot clicks. The PanelListener callbacks put each pick on a blocking queue,
 * and click waits on that queue, which connects the picking threads to the test thread. The test
 * then posts a behaviour id and polls until the wireframe switch is shown. Last, it checks that
 * clearAll empties the root group. Headless environments skip the test.
 */
package com.eltavan.ilib.picking;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.ChangeTrackingVector;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.ui.PanelListener;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.media.j3d.Switch;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** Runs on Debian's Java 3D under Xvfb (see the pom): the scene of N#C-C=O along x, picked with the mouse. */
class SceneWindowTest
{
    /**
     * The listener callbacks fill this queue on the scene's own threads, and click drains it on
     * the test thread.
     */
    final BlockingQueue<Object> picks = new LinkedBlockingQueue<>();

    @Test
    void showsAndPicksAMolecule() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless());
        ChangeTrackingVector atoms = new ChangeTrackingVector();
        // Positions symmetric about 0 put the molecule's centre at the origin, with the outer
        // atoms at ±1.9.
        float[] x = { -1.9f, -0.75f, 0.75f, 1.9f };
        String[] symbols = { "N", "C", "C", "O" };
        for (int i = 0; i < 4; i++)
        {
            atoms.add(new Atom(symbols[i]));
            ((Atom) atoms.get(i)).setPosition(x[i], 0f, 0f);
        }
        Atom n = (Atom) atoms.get(0), c1 = (Atom) atoms.get(1), c2 = (Atom) atoms.get(2), o = (Atom) atoms.get(3);
        n.bondWith(c1, 3);
        c1.bondWith(c2, 1);
        c2.bondWith(o, 2);

        SceneController controller = new SceneController(new Molecule(atoms), new PanelListener() {
            public void onClose() { }
            public void onNothingPicked() { picks.add("nothing"); }
            public void onAtomPicked(Atom atom) { picks.add(atom); }
            public void onBondPicked(AtomBond bond) { picks.add(bond); }
        });
        SceneGraph scene = controller.getScene();
        // One child per atom in the ball and wireframe switches, and one per bond in the stick
        // switch.
        assertEquals(4, scene.pointsSwitch.numChildren(), "a ball per atom");
        assertEquals(4, scene.lineSwitch.numChildren(), "a wireframe cross per atom");
        assertEquals(3, scene.fillSwitch.numChildren(), "a stick per bond");

        JFrame frame = new JFrame();
        frame.add(scene.canvas);
        frame.setSize(300, 300);
        frame.setVisible(true);
        try
        {
            // The pause gives the window time to appear and render before the first click.
            Thread.sleep(2000);
            // The molecule is centred and scaled by 0.8 / (1.9 + 0.5) into a view two units wide.
            assertSame(c1, click(scene, -0.75f));
            // x = 0 is the midpoint between c1 and c2 at ±0.75, so the click lands on the C–C
            // stick; -2.9 lies outside the molecule, past N at -1.9.
            assertEquals(new AtomBond(c1, c2), click(scene, 0f));
            assertEquals("nothing", click(scene, -2.9f));

            scene.behavior.setEnabled(false);
            scene.behavior.postId(10567);
            // The post is handled on another thread, so the loop polls up to 100 times at 100 ms,
            // 10 s in all, for the switch to change.
            for (int i = 0; i < 100 && scene.lineSwitch.getWhichChild() != Switch.CHILD_ALL; i++)
                Thread.sleep(100);
            assertEquals(Switch.CHILD_ALL, scene.lineSwitch.getWhichChild(), "the post shows the wireframe");
            assertEquals(Switch.CHILD_NONE, scene.pointsSwitch.getWhichChild());
        }
        finally
        {
            // clearAll runs before the frame is disposed; the final assertion then checks the
            // detached root group.
            scene.clearAll();
            frame.dispose();
        }
        assertEquals(0, scene.rootGroup.numChildren(), "cleared once detached");
    }

    /** Clicks the canvas at a point of the molecule's axis and waits for the pick. */
    Object click(SceneGraph scene, float atX) throws Exception
    {
        // Maps a model x to a screen pixel: model units scale by 0.8 / 2.4, and the view's
        // half-width of one unit spans half the canvas. On a 300-pixel canvas, atX = -0.75 gives
        // Math.round(-37.5) = -37, that is 113 pixels from the left edge; y is the canvas middle,
        // on the molecule's axis.
        Point origin = scene.canvas.getLocationOnScreen();
        int half = scene.canvas.getWidth() / 2;
        Robot robot = new Robot();
        robot.mouseMove(origin.x + half + Math.round(atX * 0.8f / 2.4f * half), origin.y + scene.canvas.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // poll returns null after 10 s without a pick, which fails the next assertion.
        Object pick = picks.poll(10, TimeUnit.SECONDS);
        assertNotNull(pick, "a pick is reported");
        return pick;
    }
}
