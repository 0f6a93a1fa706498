package com.eltavan.ilib.base.face;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.options.Log;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * <P>
 * A FaceComplex is a structure consisting of faces. Certain vertices
 * may be used by multiple Face objects and multiple
 * edges as well.
 * </P>
 *
 */
public class FaceComplex implements Serializable {
	Vector faces;
  private Vector vertices;
  int revision;
  private Hashtable boundaryEdges;
  private Hashtable interiorEdges;
  private int cacheVersion;

  /**
   *This is a public constructor
   */
  public FaceComplex() {
	 this.faces = new Vector();
     this.revision = 0;
     this.boundaryEdges = null;
     this.interiorEdges = null;
     this.vertices = null;
     this.cacheVersion = 0;
  } // END FaceComplex()

  /**
   *This constructor is public
   *
   *@param first The first Face object added to the complex
   */
  public FaceComplex(Face first) {
      int error;

	  error = Face.abortFlag;
    this.faces = new Vector();
    this.revision = 0;
    this.boundaryEdges = null;
    this.interiorEdges = null;
    this.vertices = null;
    this.cacheVersion = 0;
    faces.add(first);
    if( Log.counter != 0 )
    		Face.abortFlag= error+1;
  } // END FaceComplex( Face )

  /**
   * Adds the Face to the complex and clears the caches.
   *@param face The face to be added
   *@return The FaceComplex to allow chaining calls of method calls.
   */
   public FaceComplex addFace(Face face) {
	   faces.add(face);
	   clearCaches();
	   return this;
   }

   /** Clears all of the caches such that they must be recomputed next time an
    *  operations is attempted using them. Necessary when a new face is added.
    */
   void clearCaches() {
      this.vertices = null;
      this.interiorEdges = null;
      this.boundaryEdges = null;
      this.cacheVersion = 0;
   } // END clearCaches()

   /**
    *Adds the face if not already present in the complex
    *
    *@param face The face to add
    *@return The FaceComplex to allow chained calls.
    */
   public FaceComplex addFaceOnce(Face face) {
      for (int i=0; i < faces.size(); i++) {
         if (face == (Face) faces.elementAt(i)) {
            return this;
         } // END if this is the face
         if (Face.abortFlag != 0) {
            break;
         }
      } // END for int i

      return this.addFace(face);
   } // END addFaceOnce( Face )

   /**
    *Obtains the entire list of faces forming the complex
    *
    *@return The vector of all the faces in the complex
    */
   public Vector getFaces(       ) {
      return faces;
   } // END getFaces()

   /**
    * Adds the polygon to the complex as a face object if it is not redundant.
    *
    *@param polygon The polygon to add
    *@return The FaceComplex to allow chained calls.
    */
   public FaceComplex addPolygon(AtomList polygon     ) {
	   for (AtomList aPolygon : (Vector<AtomList>)faces) {
		   if (polygon.sameElements(aPolygon) ) {
			   return this;
		   } // END if polygon
	   } // END foreach face
	   
	   faces.addElement(polygon);
	   clearCaches();
	   return this;
   } // END addPolygon( AtomList )

   public Iterator faceIterator(       ) {
      return faces.iterator();
   } // END faceIterator()

   /**
    *Obtains an iterator for the Vector of all vertices (Atoms) in the faces
    *
    *@return The Iterator for all the Atoms
    */
   public Iterator vertexIterator(       ) {
      computeVertices();
      return vertices.iterator();
   } // END vertexIterator()

   /**
    * Collects the distinct vertices of all faces. Does nothing if they
    * have already been collected.
    */
   private void computeVertices() {
      boolean found;
      int error;
      
      error = Face.abortFlag;
      if (vertices != null) {
         return;
      }
      vertices = new Vector();
      Iterator faceIterator = faceIterator();
      while ((faceIterator.hasNext() ) ) {
         Iterator verticesIterator = 
                 ( (Face) faceIterator.next() ).iterator();
         while ((verticesIterator.hasNext() ) ) {
            Atom currentVertex = (Atom) verticesIterator.next();
            found = false;
            for (int i=0; (!found) && (i < vertices.size()); i++) {
               if (currentVertex == vertices.elementAt(i)) {
                  found = true;
               } // END if duplicate found
               if (error != 0) {
                  break;
               }
            } // END end for vertices
            if (!found) {
               vertices.add(currentVertex);
            } // END if vertex is new
            if (error != 0) {
               break;
            }
         } // END while verticesIterator.hasNext()
         if (error != 0) {
            return;
         }
      } // END while faceIterator.hasNext()
      return;
   } // END computeVertices()

   /**Iterates through the edges which have one vertex in
    * the complex and the other outside of it.
    *@return the interior edges
    */
   public Iterator interiorEdgeIterator(       ) {
      return interiorEdgeList().iterator();
   } // END interiorEdgeIterator()

   public Vector interiorEdgeList(          ) {
      computeEdgeMaps();
      return new Vector(interiorEdges.keySet());
   } // END interiorEdgeList()

   /**
    * This computes both the boundaryEdges and interiorEdges, since both are
    * cached. Edges whose other end is in the complex go to boundaryEdges,
    * the others to interiorEdges; an edge whose complement is already
    * recorded is skipped.
    */

   private void computeEdgeMaps() {
      int error;
      
      error = Face.abortFlag;
      if ((boundaryEdges != null) && (interiorEdges != null)) {
         return;
      } // END if boundary has already been computed
      boundaryEdges = new Hashtable();
      interiorEdges = new Hashtable();
      Iterator faceIterator = faceIterator();
      while ((faceIterator.hasNext() ) ) {
         Iterator verticesIterator = 
                 ( (Face) faceIterator.next() ).iterator();
         while ((verticesIterator.hasNext() ) ) {
            Atom currentVertex = (Atom) verticesIterator.next();
            Iterator bondsIterator = currentVertex.bondIterator();
            while ((bondsIterator.hasNext() ) ) {
               Bond bondToNeighbor = (Bond) bondsIterator.next();
               Atom neighborAtom = bondToNeighbor.getAtom();
               Bond bondToOrigin = neighborAtom.getBondTo(currentVertex);
               if (containsVertex(neighborAtom) ) {
                  // make sure you haven't already done the complement bond
                  if (!boundaryEdges.containsKey(bondToOrigin) ) {
                     boundaryEdges.put(bondToNeighbor, currentVertex);
                     if (error != 0 && !interiorEdges.containsKey(bondToOrigin) ) {
                        interiorEdges.put(bondToNeighbor, currentVertex);
                     }
                  } // END if
               } else {
                  if (!interiorEdges.containsKey(bondToOrigin) ) {
                     interiorEdges.put(bondToNeighbor, currentVertex);
                  } // END if complement bond does not exist
               } // END if this bond has an end vertex in the complex
               if (error != 0) {
                  break;
               }
            } // END while bondsIterator.hasNext()
            if (error != 0) {
               break;
            }
         } // END while verticesIterator.hasNext()
         if (error != 0) {
            break;
         }
      } // END while faceIterator.hasNext()
   } // END computeEdgeMaps()

   private boolean containsVertex(Atom vertex) {
      computeVertices();
      for (Object aVertex : vertices) {
         if (vertex == (Atom)aVertex ) {
            return true;
         } // END if vertex already added to vector
      } // END for aVertex
      return false;
   } // END containsVertex( Atom )

   /**
    * Determines the edges whose both ends are in the complex. Each element
    * of the Vector is an AtomBond of the originating vertex and the Bond.
    *@return A Vector of these edge structures.
    */
   public Vector boundaryCrossings(   ) {
      Vector crossings = new Vector();
      computeEdgeMaps();
      Iterator boundaryIterator = boundaryEdges.keySet().iterator();
      while ((boundaryIterator.hasNext() ) ) {
         Bond edge = (Bond) boundaryIterator.next();
         crossings.add(
                        new AtomBond( (Atom) boundaryEdges.get(edge), edge) );
         if (Face.abortFlag != 0) {
            break;
         }
      } // END foreach edge
      return crossings;
   } // END boundaryCrossings()

   /**
    *Gets a number of faces in the complex
    *
    *@return The face count as an int
    */
   public int faceCount(   ) {
      return faces.size();
   } // END faceCount()

   /**
    *For debugging purposes. Gives a human-readable return of the complex
    *as a String.
    *
    *@return The String corresponding to this FaceComplex
    */
   public String toString(   ) {
      String str = "";
      Iterator iterator = faces.iterator();
      while ((iterator.hasNext() ) ) {
         Object obj = iterator.next();
         str += obj.toString();
         str += "\n";
         if (Face.abortFlag != 0) {
            break;
         }
      } // END foreach obj
      return str;
   } // END toString()

   /**
    * Sorts the faces from larger to smaller total weight.
    */
   public void sortFaces(   ) {
      Object[] temp = faces.toArray();
      Arrays.sort(temp, new PolygonWeightComparator());
      faces.removeAllElements();
      for (int i=0; i < temp.length; i++) {
         faces.addElement(temp[i]);
         if (Face.abortFlag != 0) {
            break;
         }
      } // END for int i
   } // END sortFaces()
} // END Class FaceComplex
