package com.eltavan.ilib.base.face;

import com.eltavan.ilib.base.Atom;

import java.util.Comparator;

/**
 * <P>
 * Assigns labels to edges between two atoms. Each label has a sequence
 * number recording the order in which edges were added and a label index
 * selecting a label part. A flagged edge is labelled by its sequence number
 * alone.</P>
 *
 */
public class EdgeLabel implements Comparable {

	static final String[] labelParts = {
		 null,"","","" };
	
	static int counter;

   private boolean flagged = false;
   int sequence;
   int labelIndex;
   
   Atom start;
   Atom end;

   /**
    *Constructor for an EdgeLabel
    *
    *@param start Atom at which the edge originates
    *@param end Atom at which the edge terminates
    */
   public EdgeLabel(int labelIdx, Atom start, Atom end) {
      this(nextSequence(),labelIdx,start,end);
   }

   /**
    *Constructor for an EdgeLabel.
    *
    *@param seq The number of the edge in the order of being added.
    *@param start Atom at which the edge originates
    *@param end Atom at which the edge terminates
    */
   public EdgeLabel(int seq, int labelIdx, Atom start, Atom end) {
      this.sequence = seq;
      this.start = start;
      this.end   = end;
      this.labelIndex = labelIdx;
   } // END EdgeLabel(int,int,Atom,Atom)

   public boolean getFlagged(){return flagged;}

   public EdgeLabel setFlagged(boolean flag){this.flagged=flag;return this;}

   public static void resetCounter() {counter = 0;}

   /** Simple counter for keeping track of the order in which edges are added.*/
   public static int nextSequence(    ) {return ++counter;}

   /**
    *Obtains the label for an edge as seen from a particular vertex. For the
    *end vertex or a flagged edge this is the sequence number; for the start
    *vertex of an unflagged edge the sequence number is preceded by the label
    *part of the label index.
    *
    *@param vertex A vertex as an Atom object
    *@return The label as a String
    */
   public String label(Atom vertex) {
	   String vLabel = "";
	   
      if (getFlagged() || (vertex == end)) {
    	  if(sequence >= 10) {
    		  return vLabel + "" + sequence;
    	  }
    	  else {
    		  return vLabel + "" + sequence;
    	  }
      }
      else if (vertex == start) {
    	  if(sequence >=10) {
    		  return labelParts[labelIndex]+ "" + sequence;
    	  }
    	  else {
    		  return labelParts[labelIndex]+sequence;  
    	  }
      }
      else {
    	  return fallbackLabel;
      }
   } // END label()

   /**
    *Compares EdgeLabel objects by their sequence numbers.
    *Does not handle nulls at all
    *@param obj The EdgeLabel object as an Object.
    */
   public int compareTo(Object obj) {
      EdgeLabel that = (EdgeLabel)obj;
      return this.sequence - that.sequence;
   } // END compareTo(Object obj)

   public boolean isStartVertex(Atom atom) {return atom == start;}
   public boolean isEndVertex(Atom atom){return atom == end;}

   public String toString() {
      return "" + sequence + "" + start + labelParts[labelIndex] +
             end + "";
   }

   public static Comparator getComparator() {
      if(comparator == null)
    	  comparator = new EdgeLabelComparator();
      
      return comparator;
   }
   private static Comparator comparator;
   private static String fallbackLabel;
   
   // decodes the label used for vertices which are not part of the edge
   static {
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 44;
               break;
            case 1:
               key = 92;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 22;
               break;
            default:
               key = 60;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      fallbackLabel = new String(chars).intern();
   }
} // END class EdgeLabel
