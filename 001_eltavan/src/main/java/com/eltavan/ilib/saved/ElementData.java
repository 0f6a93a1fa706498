package com.eltavan.ilib.saved;

import com.eltavan.ilib.base.BaseException;

import java.io.Serializable;

/**
 * The table of chemical elements: symbol, atomic number, atomic weight,
 * usual valence and covalent radius of the elements a structure is made of.
 */
public class ElementData implements Serializable {

	private static final long serialVersionUID = 3418920655209617343L;

	// symbol, atomic number, atomic weight, usual valence, covalent radius (pm)
	private static final Object[][] ELEMENTS = {
		{ "H", 1, 1.008f, 1, 31 }, { "He", 2, 4.003f, 0, 28 }, { "Li", 3, 6.94f, 1, 128 },
		{ "Be", 4, 9.012f, 2, 96 }, { "B", 5, 10.81f, 3, 84 }, { "C", 6, 12.011f, 4, 76 },
		{ "N", 7, 14.007f, 3, 71 }, { "O", 8, 15.999f, 2, 66 }, { "F", 9, 18.998f, 1, 57 },
		{ "Ne", 10, 20.18f, 0, 58 }, { "Na", 11, 22.99f, 1, 166 }, { "Mg", 12, 24.305f, 2, 141 },
		{ "Al", 13, 26.982f, 3, 121 }, { "Si", 14, 28.085f, 4, 111 }, { "P", 15, 30.974f, 3, 107 },
		{ "S", 16, 32.06f, 2, 105 }, { "Cl", 17, 35.45f, 1, 102 }, { "Ar", 18, 39.948f, 0, 106 },
		{ "K", 19, 39.098f, 1, 203 }, { "Ca", 20, 40.078f, 2, 176 }, { "Fe", 26, 55.845f, 2, 132 },
		{ "Co", 27, 58.933f, 2, 126 }, { "Ni", 28, 58.693f, 2, 124 }, { "Cu", 29, 63.546f, 2, 132 },
		{ "Zn", 30, 65.38f, 2, 122 }, { "Se", 34, 78.971f, 2, 120 }, { "Br", 35, 79.904f, 1, 120 },
		{ "Sn", 50, 118.71f, 4, 139 }, { "I", 53, 126.904f, 1, 139 }
	};

	private static ElementData instance;

	public static ElementData getInstance() {
		if (instance == null) instance = new ElementData();
		return instance;
	}

	private Object[] row(String symbol) {
		for (Object[] r : ELEMENTS) {
			if (r[0].equals(symbol)) return r;
		}
		return null;
	}

	/** The atomic weight of an element, or -1 for an unknown symbol. */
	public float lookup(String symbol) {
		Object[] r = row(symbol);
		return (r == null) ? -1 : (Float) r[2];
	}

	/** The symbol of the element with the given atomic number. */
	public String getName(int number) throws BaseException {
		for (Object[] r : ELEMENTS) {
			if ((Integer) r[1] == number) return (String) r[0];
		}
		throw new BaseException("" + number);
	}

	/** The atomic number of an element, or 0 for an unknown symbol. */
	public int getNumber(String symbol) {
		Object[] r = row(symbol);
		return (r == null) ? 0 : (Integer) r[1];
	}

	/** The usual valence of an element, or -1 for an unknown symbol. */
	public int getValence(String symbol) {
		Object[] r = row(symbol);
		return (r == null) ? -1 : (Integer) r[3];
	}

	/** The covalent radius of an element in pm, or -1 for an unknown symbol. */
	public int getRadius(String symbol) {
		Object[] r = row(symbol);
		return (r == null) ? -1 : (Integer) r[4];
	}
}
