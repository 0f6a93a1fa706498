package com.eltavan.example;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.ChangeTrackingVector;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.picking.SceneController;
import com.eltavan.ilib.ui.PanelListener;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFrame;

/**
 * Example: reads a molfile (V2000 atom and bond blocks), shows its 3D scene in a frame and prints
 * each pick: click an atom's ball or a bond's stick.
 */
public class SceneExample {

    public static void main(String[] args) throws Exception {
        ChangeTrackingVector atoms = new ChangeTrackingVector();
        try (BufferedReader in = new BufferedReader(new FileReader(args[0]))) {
            for (int i = 0; i < 3; i++) in.readLine();
            String counts = in.readLine();
            int atomCount = Integer.parseInt(counts.substring(0, 3).trim());
            int bondCount = Integer.parseInt(counts.substring(3, 6).trim());
            for (int i = 0; i < atomCount; i++) {
                String line = in.readLine();
                Atom atom = new Atom(line.substring(31, 34).trim());
                atom.setPosition(Float.parseFloat(line.substring(0, 10)), Float.parseFloat(line.substring(10, 20)),
                        Float.parseFloat(line.substring(20, 30)));
                atoms.add(atom);
            }
            for (int i = 0; i < bondCount; i++) {
                String line = in.readLine();
                Atom first = (Atom) atoms.get(Integer.parseInt(line.substring(0, 3).trim()) - 1);
                Atom second = (Atom) atoms.get(Integer.parseInt(line.substring(3, 6).trim()) - 1);
                first.bondWith(second, Integer.parseInt(line.substring(6, 9).trim()));
            }
        }
        SceneController controller = new SceneController(new Molecule(atoms), new PanelListener() {
            public void onClose() { }
            public void onOpen() { System.out.println("nothing picked"); }
            public void onMessage(Atom atom) { System.out.println("atom " + (atoms.indexOf(atom) + 1) + " " + atom.getSymbol()); }
            public void onFailure(AtomBond bond) {
                System.out.println("bond " + (atoms.indexOf(bond.getFirstAtom()) + 1) + "-" + (atoms.indexOf(bond.getSecondAtom()) + 1));
            }
        });
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(controller.getScene().canvas);
        frame.setSize(600, 600);
        frame.setVisible(true);
    }
}
