/*
 * A BitSet with named readers and setters for bits 0 to 5 and a reader for bit 10.
 */
package com.eltavan.ilib.base;

import java.util.BitSet;

public class FlagSet extends BitSet {

	public FlagSet() {
		// The 6 is only BitSet's initial size hint; setting a higher index still grows the set.
		super(6);
		}
		
	public boolean isBit0() {
		return get(0);
		}
		
	public void setBit0() {
		set(0);
		}

	public boolean isBit1() {
		return get(1);
		}
		
	public void setBit1() {
		set(1);
		}

	public boolean isBit2() {
		return get(2);
		}
		
	public void setBit2() {
		set(2);
		}

	public boolean isBit3() {
		return get(3);
		}
		
	public void setBit3() {
		set(3);
		}
		
	public boolean isBit4() {
		return get(4);
		}
		
	public void setBit4() {
		set(4);
		}		
		
	public boolean isBit10() {
		return get(10);
		}		
		
	public void setBit5() {
		set(5);
		}

	public boolean isBit5() {
		return get(5);
		}		
		
	/**
	 * Bit 5 is the only flag given a clear method; the other bits can be cleared only through
	 * BitSet's own methods.
	 */
	public void clearBit5() {
		clear(5);
		}
	}
