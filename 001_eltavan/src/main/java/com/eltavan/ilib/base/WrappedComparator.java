/*
 * Compares two bonds by handing their target atoms to the delegate comparator; both arguments must
 * be Bond.
 */
package com.eltavan.ilib.base;

import java.util.Comparator;

/** Simple abstraction of a comparator which compares two atoms. */
public class WrappedComparator implements Comparator {
	Comparator delegate = null;
	public WrappedComparator (Comparator delegate) {
		this.delegate = delegate;
	}
	public int compare (Object o0, Object o1) {
		Atom a0 = ((Bond)o0).getAtom();
		Atom a1 = ((Bond)o1).getAtom();
		return delegate.compare(a0, a1);
	}
	/**
	 * Another WrappedComparator is equal when the delegates are equal; any other object is
	 * compared with the delegate itself.
	 */
	public boolean equals (Object o) {
		WrappedComparator wc = null;
		try { wc = (WrappedComparator)o; }
		catch (ClassCastException ce) { return delegate.equals(o); }
		return wc.delegate.equals(this.delegate);
	}
}
