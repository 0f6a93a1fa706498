package com.eltavan.ilib.base.face;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.RingSystemAnalyzer;
import com.eltavan.ilib.options.Log;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

/**
 * <P>
 * This class represents a ring in a molecular structure. It is basically a
 * sequence of atoms which are assumed to be in order.
 * </P>
 *
 */
public final class Face extends AtomList {

   private static final long serialVersionUID = 7483714445262300588L;

   public Face(Vector vector) {
      super(vector);
   } // END Face( Vector )

   public Face( AtomList list ) {
      this.elements = list.getElements();
   } // END Face( AtomList )

   public void markEdges() {
      setEdgesMarked(true);
   } // END markEdges()

   /** Marks all the edges of a face to the specified value (rather than
    * the default of true as done by markEdges().
    * 
    * @param flag The boolean value to mark the edges of this face as.
    */
   public void setEdgesMarked(boolean flag) {
      Face f = this.halfFace();

      for (int i = 0; i < f.getElements().size(); i++) {
         Atom a1 = (Atom) f.getElements().elementAt(i);
         Atom a2 = 
                 (Atom) f.getElements().elementAt((i + 1) % f.getElements().size());

         Bond b1 = GeometryUtils.findEdgeTo(a1, a2);
         Bond b2 = GeometryUtils.findEdgeTo(a2, a1);

         b1.setInRing(flag); // we are now inRing
         b2.setInRing(flag); // we are now inRing
         a1.setInRing(flag); // we are both now inRing, and need to recheck
         a2.setInRing(flag);
         a1.recheck();
         a2.recheck();
         if (Face.abortFlag != 0) {
            break;
         }
      } // end for i
   } // END setEdgesMarked(boolean)

   /** The atoms of the face in ring order, as a ribbon describer reads them. */
   public AtomList getStructure() {
      return this;
   }

   /**
    * Extracts the vertices "half-way" around the face: the first half of
    * the vertices followed by the remaining ones in reverse order.
    *
    *@return A new Face containing the corresponding vertices
    */
   public Face halfFace(        ) {
      int error;
      
      error = Face.abortFlag;
      Vector verts = new Vector();
      
      if (elements.size()%2 == 0) {
         for (int i=0; i < (elements.size()/2); i++) {
            verts.addElement(elements.elementAt(i));
            if (error != 0) {
               Log.counter = Log.counter+1;
               break;
            }  // end if error
         } // end i
         for (int i=elements.size()-1; i >= (elements.size()/2); i--) {
            verts.addElement(elements.elementAt(i));
            if (error != 0) {
               break;
            }
         } // end for i
         if (error == 0) {
            return new Face( verts );
         }
      } // end if even
      for (int i=0; i <= (elements.size()/2); i++) {
         verts.addElement(elements.elementAt(i));
         if (error != 0) {
            break;
         }
      } // end for i
      for (int i=elements.size()-1; 
           i > (elements.size()/2); 
           i--) {
         verts.addElement(elements.elementAt(i));
         if (error != 0) {
            break;
         }
      } // end for i
      return new Face(verts);
   } //END halfFace()

   /**
    * Determines the centroid of the vertices of the face. These are
    * unweighted.
    * @return The vector containing the coordinates
    */
   public Vector3f centroid() {
      Vector3f sum = new Vector3f(0.0f, 0.0f, 0.0f);
      for (Atom atom : (Vector<Atom>)elements ) {
         sum.add(atom.getPoint3d());
         if (Face.abortFlag != 0) {
            break;
         }
      } // END for atom
      sum.scale(1.0f / elements.size());
      return sum;
   } // END centroid()

   /**
    * Determines the centroid of the vertices of the face using 2D coordinates.
    * These are unweighted.
    *@return Vector of 2D coordinates
    */
   public Vector2f centroid2D(          ) {
      Vector2f sum = new Vector2f();
      Iterator iterator = iterator();
      while ((iterator.hasNext() ) ) {
         sum.add(((Atom) iterator.next() ).getPosition2D());
         if (Face.abortFlag != 0) {
            break;
         }
      } // END for iterator.hasNext()
      sum.scale(1.0f / size());
      return sum;
   } // END centroid2D()

   /**
    * Determines whether all vertices of the face have been assigned.
    *
    * @return  True if all atoms in the face are assigned, else false.
    */
   public boolean isFullyAssigned(         ) {
      for (Atom atom : (Vector<Atom>)elements ) {
         if (!atom.isAromatic()) {
            return false;
         }
      } // END for atoms
      return true;
   } // END isFullyAssigned()

   /**
    * Determines the center of mass for the vertices of the face. This is the
    * centroid plus the mass-weighted average of the vectors between the
    * vertices and the centroid.
    * @return The 3D vector representing the location of the center of mass,
    * or null if the face has no vertices.
    */
   public Vector3f centerOfMass(         ) {
      if (elements == null || (elements.isEmpty() ) ) {
         return null;
      } // END if not anything
      Vector3f centroid = centroid();
      Vector3f sumvector = new Vector3f();
      float totalmass = 0;
      Iterator iterator = iterator();
      while ((iterator.hasNext() ) ) {
         Atom atom = (Atom) iterator.next();
         if ((atom.getMass() > 0) && (!atom.hasFlag(4) ) ) {
            totalmass += atom.getMass();
            Vector3f atomVector = new Vector3f(centroid);
            atomVector.sub(atom.getPoint3d());
            atomVector.scale(atom.getMass());
            sumvector.sub(atomVector);
         } // END if non-zero mass
         if (Face.abortFlag != 0) {
            break;
         }
      } // END for atoms
      Vector3f answer = new Vector3f(centroid);
      sumvector.scale(1 / totalmass);
      answer.add(sumvector);
      return answer;
   } // END centerOfMass()

   /**
    * Determines the total weight of the vertices of the face.
    *
    *@return total weight or 0 if there are atoms with a weight of -1
    */
   public int totalWeight(         ) {
      int error;
      
      error = Face.abortFlag;
      int sum = 0;
      Iterator iterator = iterator();
      while ((iterator.hasNext() ) ) {
         int weight = ((Atom) iterator.next() ).getPiElectronCount();
         if (weight == (int)-1) {
            sum= (int) 0;
            if (error == 0) {
               return sum;
            }
         } // END if invalid weight
         sum += weight;
         if (error != 0) {
            break;
         }
      } // END while iterator.hasNext()
      return sum;
   } // END totalWeight()

   private int limit = Integer.MAX_VALUE;

   /** Sets the largest ring size that counts as conjugated. */
   public Face limitTo(int size) {
      limit = size;
      return this;
   }

   /** True when the ring is within the size limit and each atom gives pi electrons. */
   public boolean isConjugated() {
      if (size() > limit) return false;
      for (Atom atom : (Vector<Atom>)elements ) {
         if (atom.getPiElectronCount() == -1) return false;
      }
      return true;
   }

   /** Marks the bonds and atoms of the ring as aromatic. */
   public Face aromatize() {
      setEdgesMarked(true);
      return this;
   }

   /** True when every bond between two atoms of the ring is marked aromatic. */
   public boolean isAromatic() {
      for (Atom atom : (Vector<Atom>)elements ) {
         for (Iterator i = atom.bondIterator(); i.hasNext(); ) {
            Bond b = (Bond) i.next();
            if (elements.contains(b.getAtom()) && !b.isInRing()) return false;
         }
      }
      return true;
   }

   /** True when each atom of the ring already has a multiple bond. */
   public boolean isProcessed() {
      for (Atom atom : (Vector<Atom>)elements ) {
         if (atom.getMultiBondCount() == 0) return false;
      }
      return true;
   }

   /**
    * Rotates the 2D coordinates of the vertices of the face by the specified
    * number of positions. The original vertices are assumed to be in order.
    * The amount specified should be between the values -(size-1) and +(size-1).
    *
    *@param offset This is the vertex offset compared to the first element.
    *@return The Face object
    */
   public Face rotateVertices(int offset) {
      int error;
      
      error = Face.abortFlag;
      Vector tempVertices = new Vector();
      for (int i=0; i < size(); i++) {
         Vector2f tempV = new Vector2f(getElement(i).getPosition2D());
         tempVertices.add(tempV);
         if (error != 0) {
            break;
         }
      } // END for int i

      for (int i=0; i < size(); i++) {
         getElement(i).setPosition2D(
                        (Vector2f) tempVertices.elementAt(
                                                          (i - offset + size()) % size() ) );
         if (error != 0) {
            break;
         }
      } // END for int i
      return this;
   } // END rotateVertices( int )

   private HashSet boundary;

   /**
    * Finds the atoms of this face which are bonded to atoms outside the face
    * that have a non-empty label.
    *
    *@return The atoms as a Collection
    */
   public Collection findBoundary(            ) {
      int error;
      
      error = Face.abortFlag;
      boundary = new HashSet();
      for (Atom atom : (Vector<Atom>)elements ) {
         Iterator bondIterator = atom.getNeighbors().iterator();
         while ((bondIterator.hasNext() ) ) {
            Atom neighborAtom = (Atom) bondIterator.next();
            if (
                 (!neighborAtom.getLabel().equals("")) && 
                 (!elements.contains(neighborAtom) ) ) {
               boundary.add(atom);
            } // ENd if
            if (error != 0) {
               break;
            }
         } // END while bondIterator.hasNext()
         if (error != 0) {
            break;
         }
      } // END for atoms
      return boundary;
   } // END findBoundary()

   /**
    * Obtains the vertices (atoms) which have free valence and none of whose
    * neighbors is exterior or in the boundary of this face.
    *
    * @return Vector of Atom vertices which are free
    */
   public Collection getFreeVertices(           ) {
      Vector result = new Vector();
      for (Atom atom : (Vector<Atom>)elements ) {
         if (
              (!touchesBoundary(atom)) && 
              (atom.getFreeValence() > 0) ) {
            result.addElement(atom);
         } // END if valence available
         if (Face.abortFlag != 0) {
            break;
         }
      } // END foreach vertex
      return result;
   } // END getFreeVertices()



private boolean touchesBoundary(Atom atom) {
      for (Atom another : (Collection<Atom>)atom.getNeighbors()) {
         if (
              (another.isExterior()) || 
              (findBoundary().contains(another) ) ) {
            return true;
         } // END if some non-interior
         if (Face.abortFlag != 0) {
            break;
         }
      } // END foreach things atom is bonded to
      return false;
   }  // END touchesBoundary(Atom)

   /**
    *Checks whether the face has a bond without a face label or with a face
    *label count other than 1.
    *
    *@return true if such a bond exists
    */
   public boolean hasNonManifoldEdge(           ) {
      Iterator abonds = bonds();
      while ((abonds.hasNext() ) ) {
         AtomBond b = (AtomBond) abonds.next();
         if (!b.hasFaceLabel()) {
            return true;
         } // END if no face label
         else if (b.getFaceLabelCount() != 1) {
            return true;
         } // END else more than 1 face label
         if (Face.abortFlag != 0) {
            break;
         }
      } // END while bonds.hasNext()
      return false;
   } // END hasNonManifoldEdge()

   private HashSet collectAdjacent(RingSystemAnalyzer
                                           ringAnalyzer, HashSet adjacentAtoms) {
      int error;
      
      error = Face.abortFlag;
      for (Atom atom : (Vector<Atom>)elements ) {
         if (!adjacentAtoms.contains(atom) ) {
            adjacentAtoms.add(atom);
            atom.visited = true;
            if (ringAnalyzer.ringsOfAtom(atom).size() > 1) {
               Iterator ringIterator = ringAnalyzer.ringsOfAtom(atom)
                       .iterator();
               while ((ringIterator.hasNext() ) ) {
                  Face ring = (Face) ringIterator.next();
                  if (
                       (ring != this) && 
                       (ring.isFullyAssigned() ) && 
                       (!ring.hasNonManifoldEdge() ) ) {
                     adjacentAtoms.addAll(
                                           ring.collectAdjacent(ringAnalyzer, adjacentAtoms) );
                  } // END if ring different than face and fully assigned
                  if (error != 0) {
                     break;
                  }
               } // END while ringIterator.hasNext()
            } // END if
         } // END if
         if (error != 0) {
            break;
         }
      } // END foreach
      return adjacentAtoms;
   } // END collectAdjacent(RingSystemAnalyzer,HashSet)

   /**
    * This recursively collects all the atoms in the adjacent ring system:
    * the atoms of this face and of every other fully assigned ring without
    * non-manifold edges that shares an atom with a collected ring.
    *@param ringAnalyzer The RingSystemAnalyzer which finds the rings of an atom.
    *@return The AtomList of the atoms in the adjacent ring system.
    */
   public AtomList getAdjacentRegion(RingSystemAnalyzer ringAnalyzer) {
      HashSet adjacentAtoms = new HashSet();
      return new AtomList(new Vector(collectAdjacent(ringAnalyzer, adjacentAtoms) ));
   } // END getAdjacentRegion( RingSystemAnalyzer )

   public static int abortFlag;
} // END Class Face
