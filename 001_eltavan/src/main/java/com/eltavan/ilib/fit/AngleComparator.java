/*
 * Sorts Handle objects by their stored angle, smallest first.
 */
package com.eltavan.ilib.fit;

import java.util.Comparator;

/**
 * Comparator ordering Handles by ascending angle.
 */
public class AngleComparator implements Comparator {

   // public methods
   public int compare(Object o1, Object o2) {
      try {
         float a1 = ((Handle) o1).getAngle();
         float a2 = ((Handle) o2).getAngle();
         if (a1 == a2) return 0;
         if (a1 < a2) return -1;
      } catch (Exception ex) {
            // Anything other than a Handle fails the cast; the message is printed and the pair is
            // treated as equal.
            System.err.println(ex.getMessage());
            return 0;
        }
        return 1;
    }
}
