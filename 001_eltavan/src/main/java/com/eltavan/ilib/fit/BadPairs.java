package com.eltavan.ilib.fit;

import java.util.Vector;

/**
 * The bad atom pairs (base.Edge) a score found.
 */
public class BadPairs extends Vector {

	/** True when no bad pair was found. */
	public boolean isAcceptable() {
		return isEmpty();
	}
}
