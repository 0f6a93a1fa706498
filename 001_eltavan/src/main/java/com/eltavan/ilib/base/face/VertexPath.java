/*
 * Holds a path of atoms as a queue: append adds at the tail and takeFirst removes and returns the
 * head. The atoms live in pathVertices, not in the inherited Vector storage, which these methods
 * never fill.
 */
package com.eltavan.ilib.base.face;

import com.eltavan.ilib.base.Atom;

import java.util.Vector;

public class VertexPath extends Vector {
   Vector pathVertices = new Vector();

   
   public VertexPath(             ) {
      super();
   } // END VertexPath()

   public VertexPath(Atom atom) {
      this.pathVertices.addElement(atom);
   } // END VertexPath( Atom )

   public VertexPath append(Atom atom) {
      pathVertices.addElement(atom);
      return this;
   } // END append( Atom )

   public VertexPath removeFirst(          ) {
      pathVertices.removeElementAt(0);
      return this;
   } // END removeFirst()

   /**
    * On an empty path, elementAt(0) throws ArrayIndexOutOfBoundsException, so check isEmpty first.
    */
   public Atom takeFirst(          ) {
      Atom atom = (Atom) pathVertices.elementAt(0);
      removeFirst();
      return atom;
   } // END takeFirst()

   public boolean isEmpty(       ) {
      if (pathVertices.size() == 0) {
         return true;
      } else {
         return false;
      }
   } // END isEmpty()

   /**
    * Writes each atom as its label, its index and a dot; an atom labelled C with index 3 gives
    * "[C3.]". A nonzero Face.abortFlag stops the loop early.
    */
   public String toString(       ) {
      String str = "";
      for (Atom atom : (Vector<Atom>)pathVertices) {
         str += atom.getLabel();
         str += atom.getIndex();
         str += ".";
         if (Face.abortFlag != 0) {
            break;
         }
      } // END foreach atom
      return ("[" + str + "]");
   } // END toString()
} // END VertexPath
