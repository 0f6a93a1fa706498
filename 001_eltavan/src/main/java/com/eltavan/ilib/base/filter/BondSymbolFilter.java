package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;

/**
 * Accepts the bonds a bond symbol stands for: '-', '=' and '#' by order, ':' an aromatic bond,
 * ' ' (no symbol written) a single or aromatic bond, '~' any bond.
 */
public class BondSymbolFilter implements Filter {

	char symbol;

	public BondSymbolFilter(Character symbol) {
		this.symbol = symbol.charValue();
	}

	public boolean accepts(Bond b) {
		return accepts(b, null);
	}

	public boolean accepts(Bond b, Molecule parent) {
		switch (symbol) {
		case '-':
			return b.getOrder() == 1;
		case '=':
			return b.getOrder() == 2;
		case '#':
			return b.getOrder() == 3;
		case ':':
			return b.isInRing();
		case ' ':
			return b.getOrder() == 1 || b.isInRing();
		default:
			return true;
		}
	}

	public String toString() {
		return String.valueOf(symbol);
	}
}
