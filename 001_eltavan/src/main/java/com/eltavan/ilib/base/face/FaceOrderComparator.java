/*
 * Orders faces by ascending vertex count and places nulls after every face.
 */
package com.eltavan.ilib.base.face;

import java.util.Comparator;

public class FaceOrderComparator implements Comparator {



	public int compare(Object obj1, Object obj2) {
	    if (obj1 == obj2) return 0;
	    // A null first argument counts as greater, so nulls sort last.
	    if (obj1 == null) return 1;
	    if (obj2 == null) return -1;
	    Face f1 = (Face) obj1;
	    Face f2 = (Face) obj2;
	    return f1.size() - f2.size();
	}

} // End FaceOrderComparator
