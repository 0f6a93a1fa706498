package com.eltavan.ilib.fit;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;

/**
 * Anchor atom information coupled with suggested 2D position.
 */
public class Knot {

               private Atom anchor;

               private Vector2f position;

               /** Set once a position has been assigned. */
               private boolean placed;
               private static String[] labels;
   static {
      String[] decoded = new String[2];
      // each part is decoded in place with a rotating five-key xor
      char[] chars = "".toCharArray();
      int pos = 0;
      int limit = chars.length;
      char[] buffer = chars;
      int phase = (chars.length == 1) ? 0 : 1;
      
    	while (true) {
    		if (phase == 0) {
            char[] target = buffer;
            int at = pos;

            while (true) {
               char ch = target[at];

               target[at] = (char) (ch ^ ((pos % 5 == 0) ? 48
                     : ((pos % 5 == 1) ? 73 : ((pos % 5 == 2) ? 5 : ((pos % 5 == 3) ? 109
                           : 60)))));
               pos++;

               if (limit != 0) {
                  break;
               }
               target = buffer;
               at = limit;
            }

            phase = 1;
    		} else if (limit > pos) {
    			phase = 0;
    		} else {
    			decoded[0] = (new String(buffer)).intern();
    			break;
    		}
    	}

      char[] chars1 = "".toCharArray();
      int pos1 = 0;
      int limit1 = chars1.length;
      char[] buffer1 = chars1;
      int phase1 = (chars1.length == 1) ? 0 : 1;

    	while (true) {
    		if (phase1 == 0) {
            char[] target = buffer1;
            int at = pos1;

            while (true) {
               char ch = target[at];

               target[at] = (char) (ch ^ ((pos1 % 5 == 0) ? 48
                     : ((pos1 % 5 == 1) ? 73 : ((pos1 % 5 == 2) ? 5 : ((pos1 % 5 == 3) ? 109
                           : 60)))));
               pos1++;

               if (limit1 != 0) {
                  break;
               }
               target = buffer1;
               at = limit1;
            }

            phase1 = 1;
    		} else if (limit1 > pos1) {
    			phase1 = 0;
    		} else {
    			decoded[1] = (new String(buffer1)).intern();
    			break;
    		}
    	}

         labels = decoded;
   }

   /**
    * Generate knot associated with atom.
    */
   public Knot(Atom anchor) {
      this.anchor = anchor;
      placed = false;
   }

   /**
    * Anchor atom of this knot.
    */
   public Atom getAnchor() {
      return anchor;
   }

   /**
    * Suggested location for the anchor, or null if none was set.
    */
   public Vector2f getPosition() {
      return position;
   }

   /**
    * Store a copy of the given position.
    *
    * @param position - location to specify.
    *
    * @return this knot.
    */
   public Knot setPosition(Vector2f position) {
      this.position = new Vector2f(position);
      placed = true;
      return this;
   }

   /**
    * Move the anchor atom to this knot's position.
    *
    * @return this knot.
    */
   public Knot apply() {
      anchor.setPosition(getPosition());
      return this;
   }

   /**
    * Reset position to that of the anchor atom.
    *
    * @return this knot.
    */
   public Knot resetPosition() {
      setPosition(anchor.getPosition());
      return this;
   }

               public String toString() {
                  return new String(new StringBuffer().append(labels[1]).append(getAnchor()).append(labels[0]).append(getPosition()).toString());
   }
}
