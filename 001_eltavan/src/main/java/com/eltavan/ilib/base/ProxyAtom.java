/*
 * Atom that keeps a reference to another atom, returned by getWrapped, and reports connectivity 0.
 */
package com.eltavan.ilib.base;

public class ProxyAtom extends Atom {
	private Atom wrapped;
	public ProxyAtom(Atom wrapped) throws BaseException {
		super("");
		this.wrapped = wrapped;
	}
	
	public Atom getWrapped() { return wrapped; }
	
	public int getConnectivity() {
		return 0;
	}
}
