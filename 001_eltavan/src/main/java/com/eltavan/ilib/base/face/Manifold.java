package com.eltavan.ilib.base.face;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomList;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * <P>
 * A face complex to which a polygon is only added if it is not already
 * contained and its intersection with each existing face is neither empty
 * nor equal in size to either of the two polygons.
 * </P>
 */
public final class Manifold extends FaceComplex implements Serializable {


	/**
	 * Constructor used for changing a vector of faces into a manifold.
	 * 
	 * @param polygons
	 *            Faces in the polygon as a Vector.
	 */
	public Manifold(Vector polygons) {
		super();
		faces = polygons;
	}

	/**
	 * Constructor for initializing a Manifold with a single polygon
	 * 
	 * @param poly
	 *            Polygon in the manifold.
	 */
	public Manifold(Face poly) {
		super();
		faces.addElement(poly);
	}

   /**
    * Adds a polygon to the manifold if canAddPolygon( polygon ) allows it.
    * 
    * @param polygon
    *           Polygon to add
    */
   public FaceComplex addPolygon(AtomList polygon) {
      if (canAddPolygon(polygon)) {
         faces.addElement(polygon);
         clearCaches();
      } // END if canAddPolygon( altered polygon )
      return this;
   } // END addPolygon( AtomList )
	
	/**
	 * Adds a given polygon to the current manifold and returns the new Manifold
	 * without modifying the original. Returns null if the polygon cannot be
	 * added.
	 * 
	 * @param aPolygon	The AtomList corresponding to the polygon to be added.
	 * @return New Manifold with the polygon added (if possible)
	 */
	public Manifold withPolygon(AtomList aPolygon){
		if (!this.canAddPolygon(aPolygon)) return null;
		
		// If it can be added, clone the Manifold...
		Manifold newManifold = new Manifold((Vector)faces.clone());
		newManifold.faces.addElement(aPolygon);
		return newManifold;
	}
	

	/**
    *Determines whether a polygon can be added to the manifold.
    *
    *@param polygon The polygon to be added
    *@return Whether it is possible to add the polygon
    */
	public boolean canAddPolygon(AtomList polygon) {
		for (AtomList aPolygon : (Vector<AtomList>)faces) {
			if (polygon.sameElements(aPolygon)) return false;
			
			AtomList intersection = polygon.intersect(aPolygon);
			if ((intersection.size() == 0)
					|| (intersection.size() == aPolygon.size())
					|| (intersection.size() == polygon.size()))
				return false;
			if( Face.abortFlag != 0 )
				break;
		}
		return true;
	}

	/**
	 * Computes the sum of weights of all the vertices of all the included
	 * polygons.
	 * 
	 * @return Sum of the weights of the vertices of the manifold.
	 */
	public int weightSum() {
      int error;

	  
      error = Face.abortFlag;
		Iterator all_polygons = faces.iterator();
		Set vertices = new HashSet();
		while (all_polygons.hasNext()) {
			vertices.addAll(((Face) all_polygons.next()).getElements());
			if( error != 0 )
				break;
		}

		int total = 0;
		for (Atom vertex : (Set<Atom>)vertices) {
			total += vertex.getPiElectronCount();
			if( error != 0 )
				break;
		}
		return total;
	}

	/** Checks that the weight sum of the manifold modulo 4 is 2.
	 *  
	 *  @return Whether the weight of the manifold is valid
	 */
	public boolean hasValidWeight() {
		return ((weightSum() % 4) == 2);
	}

	/** Marks the edges of all faces of this manifold if it has a valid weight.
	 *  
	 *  @return true if the edges were marked, else false
	 */
	public boolean markIfValid() {
		if (hasValidWeight()) {
			Iterator iter = faces.iterator();
			while(iter.hasNext()) {
				Face f = (Face) iter.next();
				f.markEdges();
				if( Face.abortFlag != 0 )
					break;
			}
			return true;
		}
		return false;
	}
} // END Class Manifold
