package com.eltavan.ilib.io.readers;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.ChangeTrackingVector;
import com.eltavan.ilib.base.Molecule;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads molecules from MDL molfiles (V2000): the name line, the counts line,
 * the atom block with 3-D coordinates and charges, the bond block and the
 * charge and isotope lines. An SD file holds several records, each ended by
 * a line "$$$$"; each call of read gives the next one.
 */
public class MoleculeReader {
	private final boolean keepHydrogens;
	private final boolean sortAtoms;

	/**
	 * @param keepHydrogens keeps the hydrogen atoms of the file; otherwise they
	 *        are left out and counted in their neighbours' free valence
	 * @param sortAtoms puts the atoms of each molecule in canonical order
	 */
	public MoleculeReader(boolean keepHydrogens, boolean sortAtoms) {
		this.keepHydrogens = keepHydrogens;
		this.sortAtoms = sortAtoms;
	}

	/** The next molecule of the input, or null at its end. */
	public Molecule read(BufferedReader in) throws IOException {
		String name = in.readLine();
		while (name != null && name.trim().equals("$$$$")) name = in.readLine();
		if (name == null) return null;
		in.readLine();
		in.readLine();
		String counts = line(in);
		int atomCount = field(counts, 0, 3);
		int bondCount = field(counts, 3, 6);
		Atom[] atoms = new Atom[atomCount];
		try {
			for (int i = 0; i < atomCount; i++) {
				String s = line(in);
				if (s.length() < 32) throw new IOException("short atom line: " + s);
				atoms[i] = new Atom(s.substring(31, Math.min(34, s.length())).trim());
				atoms[i].setPosition(number(s, 0, 10), number(s, 10, 20), number(s, 20, 30));
				int code = (s.length() >= 39) ? field(s, 36, 39) : 0;
				if (code > 0 && code != 4) atoms[i].setCharge(4 - code);
			}
		} catch (BaseException e) {
			throw new IOException(e.getMessage());
		}
		for (int i = 0; i < bondCount; i++) {
			String s = line(in);
			Atom a = atom(atoms, s, 0, 3);
			Atom b = atom(atoms, s, 3, 6);
			int type = field(s, 6, 9);
			if (!keepHydrogens && (a.isHydrogen() || b.isHydrogen())) continue;
			Bond bond = a.bondWith(b, (type >= 1 && type <= 3) ? type : 1);
			if (type == 4) {
				bond.setInRing(true);
				bond.opposite().setInRing(true);
			}
		}
		String s;
		while ((s = in.readLine()) != null && !s.startsWith("M  END")) {
			if (s.startsWith("M  CHG") || s.startsWith("M  ISO")) {
				for (int k = 0; k < field(s, 6, 9); k++) {
					Atom a = atom(atoms, s, 10 + 8 * k, 13 + 8 * k);
					int value = field(s, 14 + 8 * k, 17 + 8 * k);
					if (s.startsWith("M  CHG")) a.setCharge(value);
					else a.setIsotope(value);
				}
			}
		}
		while (s != null && !s.trim().equals("$$$$")) s = in.readLine();

		ChangeTrackingVector kept = new ChangeTrackingVector();
		for (int i = 0; i < atomCount; i++) {
			if (keepHydrogens || !atoms[i].isHydrogen()) kept.add(atoms[i]);
		}
		Molecule m = kept.isEmpty() ? new Molecule() : new Molecule(kept);
		m.setName(name.trim());
		if (sortAtoms && !kept.isEmpty()) m.sortAtoms();
		return m;
	}

	private static String line(BufferedReader in) throws IOException {
		String s = in.readLine();
		if (s == null) throw new IOException("molfile ends early");
		return s;
	}

	private static int field(String s, int from, int to) throws IOException {
		try {
			return Integer.parseInt(s.substring(from, Math.min(to, s.length())).trim());
		} catch (RuntimeException e) {
			throw new IOException("bad field in: " + s);
		}
	}

	/** The atom that the field numbers from 1. */
	private static Atom atom(Atom[] atoms, String s, int from, int to) throws IOException {
		int i = field(s, from, to);
		if (i < 1 || i > atoms.length) throw new IOException("no atom " + i + " in: " + s);
		return atoms[i - 1];
	}

	private static float number(String s, int from, int to) throws IOException {
		try {
			return Float.parseFloat(s.substring(from, to).trim());
		} catch (RuntimeException e) {
			throw new IOException("bad number in: " + s);
		}
	}
}
