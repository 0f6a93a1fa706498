package com.eltavan.ilib.base.face;

import com.eltavan.ilib.base.AtomList;

import java.util.Comparator;

/**
 * A comparator which allows polygons to be sorted according to total atom
 * weight from largest to smallest.
 *
 * @see java.lang.Comparable
 */
public class PolygonWeightComparator implements Comparator {
   private static String errorText;

   // decodes the error message
   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 26;
               break;
            case 1:
               key = 114;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 111;
               break;
            default:
               key = 106;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      errorText = new String(chars).intern();
   }

   /**
    * Compares two polygons
    *@param obj1 The first Polygon
    *@param obj2 The second Polygon
    *@return The difference between the sums of their atomic weights
    */
   
   public int compare(Object obj1, Object obj2) {
      int result;

      try {
         result = (int)(((AtomList) obj2).sumWeight() * 100 - 
                        ((AtomList) obj1).sumWeight() * 100);
      } catch (Exception err) {
         System.err.println(errorText);
         result = 0;
      } // END try .. catch
      return result;
   } // END compare( Object,Object )

   /**
    *Tests for equality of two objects of this type.
    *@param thing The Object to check
    *@return Always false
    */
   public boolean equals(Object thing) {
      return false;
   } // END equals( Object )
   
} // END class PolygonWeightComparator
