package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Molecule;

import java.util.Stack;

/**
 * The molecules being searched, innermost last (a nested pattern searches again inside a search).
 */
public class Scope {

	private static Stack molecules = new Stack();

	public static void enter(Molecule m) {
		molecules.push(m);
	}

	public static void exit() {
		molecules.pop();
	}

	static Molecule current() {
		return molecules.isEmpty() ? null : (Molecule) molecules.peek();
	}
}
