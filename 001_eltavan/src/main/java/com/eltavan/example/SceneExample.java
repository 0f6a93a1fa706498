/*
 * Reads a molecule from the file named by the first argument, hands it to a scene controller
 * together with a listener that prints each pick, and shows the controller's scene canvas in a 600
 * by 600 frame. The controller calls the listener: an atom pick prints the atom's number and
 * symbol, a bond pick prints the numbers of its two atoms, and a miss prints "nothing picked".
 */
package com.eltavan.example;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.io.readers.MoleculeReader;
import com.eltavan.ilib.picking.SceneController;
import com.eltavan.ilib.ui.PanelListener;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFrame;

/**
 * Example: reads a molfile, shows its 3D scene in a frame and prints each pick: click an atom's
 * ball or a bond's stick.
 */
public class SceneExample {

    public static void main(String[] args) throws Exception {
        Molecule molecule;
        // Try-with-resources closes the file before the scene is built; with no argument, args[0]
        // throws before anything is shown.
        try (BufferedReader in = new BufferedReader(new FileReader(args[0]))) {
            molecule = new MoleculeReader(true, false).read(in);
        }
        SceneController controller = new SceneController(molecule, new PanelListener() {
            // Numbers are 1-based positions in the molecule's atom list, so the first atom prints
            // as 1; an atom not in the list gives -1 + 1 = 0.
            int number(Atom atom) { return molecule.getAtoms().indexOf(atom) + 1; }
            public void onClose() { }
            public void onNothingPicked() { System.out.println("nothing picked"); }
            public void onAtomPicked(Atom atom) { System.out.println("atom " + number(atom) + " " + atom.getSymbol()); }
            public void onBondPicked(AtomBond bond) {
                System.out.println("bond " + number(bond.getFirstAtom()) + "-" + number(bond.getSecondAtom()));
            }
        });
        JFrame frame = new JFrame(args[0]);
        // Closing the frame ends the whole program, not just the window.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(controller.getScene().canvas);
        frame.setSize(600, 600);
        frame.setVisible(true);
    }
}
