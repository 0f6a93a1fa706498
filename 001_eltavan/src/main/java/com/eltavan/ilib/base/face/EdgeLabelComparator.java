/*
 * Orders EdgeLabel objects by delegating to EdgeLabel.compareTo, so they sort by ascending
 * sequence number.
 */
package com.eltavan.ilib.base.face;

import java.util.Comparator;

public class EdgeLabelComparator implements Comparator {
   public int compare(Object obj1, Object obj2) {
      EdgeLabel edge1 = (EdgeLabel)obj1;
      return edge1.compareTo(obj2);
   } // END compare(Object,Object)
} // END EdgeLabelComparator
