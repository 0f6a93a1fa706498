/*
 * Serializable holder for one segment's settings, all filled once by the constructor. Only label
 * and endValue are public; owner is final, and the remaining fields are package-private.
 */
package com.eltavan.ilib.saved;

import java.io.Serializable;

public class SavedSegment implements Serializable {
	
   private static final long serialVersionUID = -1315627775330741338L;
	
	String tag;
	double startValue;
	public double endValue;
	
	int index;
	int order;
	double scaleX, scaleY;
	public String label;
    private final ElementData owner;
    boolean closed;
	int[] counts;

   // constructor
   public SavedSegment(ElementData owner, int index, String label, 
         double startValue, double endValue, String tag, int[] counts, double scaleX, double scaleY,
         int order, boolean closed) 
   {
      this.owner = owner;
      this.index = index;
      this.label = label;
      this.startValue = startValue;
      this.endValue = endValue;
      this.tag = tag;
      // Keeps the caller's array itself rather than a copy, so later changes to that array show
      // through here.
      this.counts = counts;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.order = order;
      this.closed = closed;
   }
}
