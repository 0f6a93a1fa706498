package com.eltavan.ilib.fit;

import java.util.Collection;
import java.util.Iterator;

import javax.vecmath.Vector2f;

import no.uib.cipr.matrix.DenseMatrix;
import no.uib.cipr.matrix.Matrix;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.Vertex;
import com.eltavan.ilib.path.PathElement;

/**
 * Scoring utility class
 */
@SuppressWarnings({"rawtypes", "unused"})
public class Scorer implements PathElement
{
	/**
	 * Constructor
	 * @param graph The graph to be scored
	 */
	public Scorer( Molecule graph)
	{
		this.graph = graph;
	}

	
	private void addEnergy( float x)
	{
		energy += x;
	}


	public void resetEnergy()
	{
		this.energy = 0;
	}

	
	public float getEnergy()
	{
		return energy;
	}

	
	public Scorer halveEnergy()
	{
		energy /= 2;
		return this;
	}


	/**
	 * Generates score for anchor angles
	 * @param bads
	 * @param selection
	 */
	public BadPairs scoreAngles( BadPairs bads, Collection selection)
	{
		for( Iterator i = selection.iterator(); i.hasNext();)
		{
			Atom a = ((LayoutPart)i.next()).getAtom();
			if( a.getDegree() == 2)
			{
				float angle = GeometryUtils.subtract( a.getPosition(), a.getNeighbor( 0).getPosition()).angle( GeometryUtils.subtract( a.getPosition(), a.getNeighbor( 1).getPosition()));
				if( angle < 0.3490658503988659 || angle > 2.9670597283903604)
				{
					addEnergy( 4f);
					bads.add( new com.eltavan.ilib.base.Edge( a, a.getNeighbor( 0)));
					bads.add( new com.eltavan.ilib.base.Edge( a, a.getNeighbor( 1)));
				}
			}

			if( PathAbortException.abort == 0) { } else { break; }

		}

		return bads;
	}


	/**
	 * Generates score for bond lengths 
	 * @param bads
	 * @param selection
	 */
	public BadPairs scoreDistances( BadPairs bads, Collection selection)
	{
		for( Iterator i = selection.iterator(); i.hasNext();)
		{
			Atom a = ((LayoutPart)i.next()).getAtom();
			for( Iterator j = a.bondIterator(); j.hasNext();)
			{
				Bond b = (Bond)j.next();

				// make sure not to mark bogus bond
				if( b.bogus == false)
				{
					float length = GeometryUtils.subtract( a.getPosition(), b.getAtom().getPosition()).length();
					length -= 1.5f;
					addEnergy( 2f * length * length);
					if( length > 1f)
					{
						bads.add( new com.eltavan.ilib.base.Edge( a, b.getAtom()));
					}
					
					// hide the bond
					b.hide();
					b.detach( (Vertex)b.getAtom());
					// have to break reference so that we don't enter again - we'll restore after
				}
				
				if( PathAbortException.abort == 0) { } else { break; }
			}

			if( PathAbortException.abort == 0) { } else { break; }
		}

		// reverse Bond reference changes now that atom's been scored
		for( Iterator i = selection.iterator(); i.hasNext();)
		{
			Atom a = ((LayoutPart)i.next()).getAtom();
			for( Iterator j = a.bondIterator(); j.hasNext();)
			{
				Bond b = (Bond)j.next();

				// unhide the temporarily hidden bond and clear the mark detach() left on its partner
				b.unhide();
				Bond back = b.opposite();
				if( back != null) { back.bogus = false; }

				if( PathAbortException.abort == 0) { } else { break; }
			}

			if( PathAbortException.abort == 0) { } else { break; }
		}

		return bads;
	}


	/**
	 * Generates score for map-atom proximity
	 * @param bads
	 * @param selection
	 * @param map1
	 */
	public synchronized BadPairs scoreProximity( BadPairs bads, Collection selection, Collection map1)
	{
		for( Iterator i = selection.iterator(); i.hasNext();)
		{
			Object o = i.next();
			Atom p1 = null;
			if( o instanceof LayoutPart) {  p1 = ((LayoutPart)o).getAtom(); if( PathAbortException.abort != 0) { break; } } else { p1 = (Atom)o; }
			for( Iterator j = map1.iterator(); j.hasNext();)
			{
				Object oi = j.next();
				Atom iAtom = null;
				if( oi instanceof LayoutPart) {  iAtom = ((LayoutPart)oi).getAtom(); if( PathAbortException.abort != 0) { break; } } else { iAtom = (Atom)oi; }

				if( areConnected( p1, iAtom) == false) 
				{
					Vector2f dif = GeometryUtils.subtract( iAtom.getPosition(), p1.getPosition());
					
					if( dif.lengthSquared() < 0.375f)
					{
						addEnergy( 4f);
						bads.add( new com.eltavan.ilib.base.Edge( p1, iAtom));
						// a close contact is scored only once
						if( PathAbortException.abort == 0) { continue; }
					}
					
					if( dif.lengthSquared() < 0.5929f)
					{
						addEnergy( 2f);
						bads.add( new com.eltavan.ilib.base.Edge( p1, iAtom));
					}
				}

				if( PathAbortException.abort == 0) { } else { break; }
			}

			if( PathAbortException.abort == 0) { } else { break; }
		}

		return bads;
	}


	/**
	 * Generates score for self-overlapping populations (chains vs chains, rings vs rings, etc). This
	 * is here to deal with the case where two different fragments cross paths. It looks at the cases
	 * by testing the proximity of each atom in one pair with each of the atoms in the other pair.
	 * @param bads
	 * @param b1
	 * @param b2
	 * @return
	 */
	public BadPairs scoreOverlaps( BadPairs bads, Collection b1, Collection b2)
	{
		for( Iterator i = b1.iterator(); i.hasNext();)
		{
			AtomBond bond1 = (AtomBond)i.next();
			for( Iterator j = b2.iterator(); j.hasNext();)
			{
				AtomBond bond2 = (AtomBond)j.next();

				if( areFacing( bond1, bond2))
				{
					addEnergy( 6f);
					bads.add( new com.eltavan.ilib.base.Edge( bond1.getStart(), bond2.getStart()));
					bads.add( new com.eltavan.ilib.base.Edge( bond1.getStart(), bond2.getEnd()));
					bads.add( new com.eltavan.ilib.base.Edge( bond1.getEnd(), bond2.getStart()));
					bads.add( new com.eltavan.ilib.base.Edge( bond1.getEnd(), bond2.getEnd()));
				}

				if( PathAbortException.abort == 0) { } else { break; }
			}

			if( PathAbortException.abort == 0) { } else { break; }
		}

		return bads;
	}


	/**
	 * Determine if two linkages are facing each other and whether they can be used as a quick policy to
	 * solve for crossing chains 
	 * 
	 * @param bond1
	 * @param bond2
	 * @return
	 */
	private boolean areFacing( AtomBond bond1, AtomBond bond2)
	{
		// make sure neither bond integral 
		if( bond1.sharesAtom( bond2)) { return false; }

		Vector2f start = GeometryUtils.subtract( bond1.getStart().getPosition(), bond2.getStart().getPosition());
		
		if( start.lengthSquared() > 4.5f) { return false; }
		
		// make sure any segment of one bond is within a certain distance of either segment in the other bond
		Vector2f end = GeometryUtils.subtract( bond1.getStart().getPosition(), bond2.getEnd().getPosition());
		if( end.lengthSquared() > 4.5f) { return false; }
		
		Vector2f perp = bond1.getNormal();
		if( perp == null)
		{
			perp = GeometryUtils.perpendicular2D( GeometryUtils.subtract( bond1.getStart().getPosition(), bond1.getEnd().getPosition()));
		}

		float signStart = perp.dot( start);
		float signEnd = perp.dot( end);
		// make sure the two bond segments don't lie on the same side of the projected perpendicular
		if( (signStart > 0f && signEnd > 0f) || (signStart < 0f && signEnd < 0f)) { return false; }


		start.negate();

		Vector2f otherEnd = GeometryUtils.subtract( bond2.getStart().getPosition(), bond1.getEnd().getPosition());
		if( otherEnd.lengthSquared() > 4.5f) { return false; }
		
		perp = bond2.getNormal();
		if( perp == null)
		{
			perp = GeometryUtils.perpendicular2D( GeometryUtils.subtract( bond2.getStart().getPosition(), bond2.getEnd().getPosition()));
		}
		
		signStart = perp.dot( start);
		signEnd = perp.dot( otherEnd);
		// make sure the one bond segment doesnt lay on the same side of the projected perpendicular as the the other bond is projected
		if( (signStart > 0f && signEnd > 0f) || (signStart < 0f && signEnd < 0f)) { return false; }

		float angle = GeometryUtils.subtract( bond1.getEnd().getPosition(), bond1.getStart().getPosition()).angle( GeometryUtils.subtract( bond2.getEnd().getPosition(), bond2.getStart().getPosition()));
		// parallel bonds must overlap along their common line
		if( Math.abs( angle) < GeometryUtils.EPSILON || Math.abs( angle - Math.PI) < GeometryUtils.EPSILON )
		{
			if( start.x == otherEnd.x)
			{
				if( (!(start.y < 0f) || !(0f < otherEnd.y)) && (!(start.y < end.y) || !(end.y < otherEnd.y))) { return false; }
			}
			else if( (!(start.x < 0f) || !(0f < otherEnd.x)) && (!(start.x < end.x) || !(end.x < otherEnd.x))) { return false; }
		}
		return true;
	}


	/**
	 * Checks whether two atoms are within three bonds of each other.
	 */
	private boolean areConnected( Atom a, Atom b)
	{
		if( getGraph() == null) { return false; }
		return getReachability().get( a.index, b.index) > 0;
	}


	/**
	 * Generates and caches the matrix of atoms reachable within three bonds
	 * @return
	 */
	public Matrix getReachability()
	{
		if( reachability == null)
		{
			Matrix delta = null;

			int n = getGraph().getAtoms().size();
			Matrix bonds = new DenseMatrix( n, n);

			int i = 0;
			for( Iterator h = getGraph().atomIterator(); h.hasNext();)
			{
				Atom a1 = (Atom)h.next();
				a1.index = i++;
				if( PathAbortException.abort == 0) { } else { break; }
			}

			for( Iterator h = getGraph().atomIterator(); h.hasNext();)
			{
				Atom a1 = (Atom)h.next();
				for( Iterator j = a1.bondIterator(); j.hasNext();)
				{
					Bond b = (Bond)j.next();
					bonds.set( a1.index, b.getAtom().index, 1d);
					if( PathAbortException.abort == 0) { } else { break; }
				}
				
				if( PathAbortException.abort == 0) { } else { break; }
			}

			reachability = new DenseMatrix( bonds);
			delta = new DenseMatrix( bonds);

			for( i = 1; i < 3; ++i)
			{
				Matrix temp = new DenseMatrix( n, n);
				delta.multAdd( bonds, temp);
				delta = temp;
				reachability = reachability.add( new DenseMatrix( delta));
				if( PathAbortException.abort == 0) { } else { break; }
			}
		}

		return reachability;
	}


	/**
	 * Get the molecule currently in the orbit of this scorer
	 * @return
	 */
	private Molecule getGraph()
	{
		return graph;
	}

	
	private Molecule graph;
	private float energy = 0f;
	private Matrix reachability;
}
