package com.eltavan.ilib.base.filter;

/**
 * Stands for the far end of a ring closure until the closing atom is read.
 */
public class RingClosure extends PatternNode {

	/**
	 * Closes the ring: bonds the opening atom to seq in place of this node.
	 * The bond symbol may be given at either end.
	 */
	public void extend(PatternAtom seq, PatternBond basis) {
		PatternAtom owner = (PatternAtom) getAtomAt(0);
		PatternBond opening = null;
		for (int i = 0; i < owner.items.size(); i++) {
			if (owner.getAtomAt(i) == this) {
				opening = (PatternBond) owner.items.remove(i);
				break;
			}
		}
		boolean implicit = basis.filter instanceof BondSymbolFilter && ((BondSymbolFilter) basis.filter).symbol == ' ';
		owner.append(implicit ? opening : basis, seq);
	}

	public boolean matches(Object atom) {
		return false;
	}
}
