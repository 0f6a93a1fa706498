package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.face.FaceComplex;
import com.eltavan.text.UnorderedPair;

/**
 * Determines the configuration of atoms in ring systems connected on exocyclic carbons.
 */
public class RingSystemLayout extends LayoutPart
{
	private Atom atom;
	private FaceComplex ringSet;
	private Vector crossingCache, edgeCache;
	private UnorderedPair anchorPair;
	private Unfolder solver;
	boolean ready;
	private boolean flagged = false;
	private float offset;
	private boolean restarted = false, flipped = false;
	private float width;
	private ArcPath solution;
	private static String prefix;

	// decodes the prefix used by toString
	static
	{
		char[] chars = "".toCharArray();
		int length = chars.length;
		int i = 0;
		while( i < length)
		{
			int key;
			switch( i % 5)
			{
				case 0: key = 51; break;
				case 1: key = 64; break;
				case 2: key = 36; break;
				case 3: key = 102; break;
				default: key = 85; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		prefix = new String( chars).intern();
	}
	
	
	/**
	 * Constructor
	 */
	public RingSystemLayout(Atom atom, SearchState state)
	{	
		super( state);
		this.atom = atom;
		this.ringSet = getGraph().getRingIndex().primaryRingSetOf( atom);
		this.ready = false;
		computeAnchorPair();
		solver = new Unfolder(atom, state);
	}
	
	/**
	 * The internal solver that determines shape of ring system
	 * @return
	 */
	public Unfolder getSolver()
	{
		return solver;
	}

	/**
	 * Gets the rings that are grown together individually
	 * @return
	 */
	public Vector getItems()
	{
		return getSolver().getUnits();
	}

	/**
	 * The molecule that is being worked on
	 * @return
	 */
	public Molecule getGraph()
	{
		return searchState.getGraph();
	}

	/**
	 * Gets the to-be-relaxed position between two growing ring systems
	 * @return
	 */
	public UnorderedPair computeAnchorPair()
	{
		if( ready == false)
		{
			ready = true;
			
			Atom other = null;
			for( Iterator i = getAtom().bondIterator(); i.hasNext();)
			{
				Bond b = (Bond)i.next();
				Atom a = b.getAtom();
				if( a.hasFlag( 80) && getGraph().getRingIndex().primaryRingSetOf( a) != ringSet)
				{
					other = a;
					break;
				}
			}
				
			if( other != null)
			{
				Knot k1 = new Knot( other);
				Knot k2 = new Knot( getAtom());
				anchorPair = new UnorderedPair( k1, k2);
				releaseAnchors();
			}
		}
			
		return anchorPair;
	}

	public String toString()
	{
		return new String( prefix + getAtom());
	}

	
	/**
	 * Marks all atoms belonging to this ring system rigid. This does not effect ring systems separate 
	 * from this one connected via the anchor atom.
	 */
	private void setRigid( boolean rigid)
	{
		for( Iterator i = ringSet.vertexIterator(); i.hasNext();)
		{
			Atom a = (Atom)i.next();
			a.rigid = rigid;
			if( PathAbortException.abort == 0) { } else { break; }
		}
	}

	
	/**
	 * Marks all atoms be unmovable.
	 */
	public LayoutPart markRigid()
	{
		setRigid( true);
		return this;
	}
	
	/**
	 * Gets the exocyclic atom connected to this system.
	 * @return
	 */
	public Atom getAtom()
	{
		return atom;
	}

	
	/**
	 * Sets coordinates of all atoms to origin.
	 */
	public LayoutPart clearNodes() throws PathAbortException
	{
		if( getNodes().size() == 0) {
			// no nodes to clear so done, but return instance 
			return this;
		}
		else {
			for( Iterator i = getNodes().iterator(); i.hasNext();)
			{
				Atom a = (Atom)i.next();
				a.setPosition( 0, 0);
				a.update();
				if( PathAbortException.abort == 0) { } else { break; }
			}
			
			return this;
		}
	}

		
	/**
	 * Resets the growing algorithm. Note that reset is used to mark the beginning of a search -
	 * sometimes the algorithm is paused so that it can be resumed later.
	 */
	public LayoutPart restart() throws PathAbortException
	{
		restarted = true;
		getSolver().resetFlags();
		flipped = false;
		return this;
	}

	/**
	 * Checks moving to full signature.
	 */
	public boolean isFinished() throws PathAbortException
	{
		return restarted || getSolver().isComplete() || !flipped ? true : false;
	}

	/**
	 * Moves the ring system to the growing position one ring at a time.
	 * @see { @link #relax}
	 * @see { @link #applyTransform}
	 */
	public LayoutPart step() throws PathAbortException
	{	
		// the first step after a restart does nothing
		if( restarted) {
			restarted = false;
			if( PathAbortException.abort == 0) { return this;	}
		}
		
		if( getSolver().isComplete())
		{
			setFlagged( false);
			getSolver().applyFlags();
			relax();
			refreshEdges();
			if( PathAbortException.abort == 0) { return this;	}
		}

		applyTransform();
		refreshEdges();

		return this;
	}

	/**
	 * Gets an iterator for atoms shared by more than one ring.
	 * @return
	 */
	public Iterator iterateNodes()
	{
		return ringSet.interiorEdgeIterator();
	}

	/**
	 * Resets the anchor atoms. The anchor atoms must first appear planar on growing to prevent
	 * the ring system from infinitely increasing in dimensionality.
	 */
	public void releaseAnchors()
	{
		if( anchorPair != null)
		{
			((Knot)anchorPair.getFirst()).resetPosition();
			((Knot)anchorPair.getSecond()).resetPosition();
		}
	}

	
	/**
	 * Gets all the atoms in all the rings part of the ring system attached to the anchor atom.
	 * Anchor atoms attached to other ring systems at the anchor atom are not included.
	 * @return
	 */
	public Vector getNodes() throws  PathAbortException
	{
		return buildSolution().getAtoms();
	}


	/**
	 * Gets all the bonds in all the rings part of the ring system attached to the anchor atom.
	 * @return
	 */
	public Vector getEdges() throws PathAbortException
	{
		return buildSolution().getBonds();
	}


	/**
	 * Organizes the rings rigidly in place.
	 */
	public LayoutPart relax() throws PathAbortException
	{
		releaseAnchors();
		getSolver().unfold();
		applyReflection();
		refreshEdges();
		
		return this;
	}
	

	/**
	 * Finds the bonds that cross the boundary of the ring system
	 */
	private Vector getCachedCrossings()
	{
		if( crossingCache == null)
		{
			crossingCache = ringSet.boundaryCrossings();
		}

		return crossingCache;
	}

	/**
	 * Finds the Edges collection
	 */
	private Vector getCachedEdges()
	{
		if( edgeCache == null)
		{
			edgeCache = new Vector();
			for( Iterator i = getSolver().getUnits().iterator(); i.hasNext();)
			{
				NeighbourLayout ring = (NeighbourLayout)i.next();
				edgeCache.addAll( ring.getLinks());
				if( PathAbortException.abort == 0) { } else { break; }
			}
			
			UnorderedPair pair = computeAnchorPair();
			if( pair != null)
			{
				AtomBond dbe = new AtomBond( ((Knot)pair.getFirst()).getAnchor(), ((Knot)pair.getSecond()).getAnchor());

				for( int i = 0; i < edgeCache.size(); ++i)
				{
					AtomBond b = (AtomBond)edgeCache.elementAt( i); 
					if( b.equals( dbe))
					{
						edgeCache.remove( b);
						if( PathAbortException.abort == 0) { break; }
					}
					if( PathAbortException.abort == 0) { } else { break; }
				}
			}
		}
		return edgeCache;
	}


	/**
	 * Reorients to the position facing exocyclic atom.
	 */
	private void applyTransform() throws PathAbortException
	{
		UnorderedPair anchors = computeAnchorPair();
		if( anchors == null)
		{
			getSolver().resetFlags();
			toggleDirection();
			return;
		}

		Matrix3f m1 = GeometryUtils.rotationBetween( ((Knot)anchors.getFirst()).getPosition(), ((Knot)anchors.getSecond()).getPosition());
		for( Iterator i = getNodes().iterator(); i.hasNext();)
		{
			Atom a = (Atom)i.next();
			Vector3f v = new Vector3f( a.getPosition().x, a.getPosition().y, 1f);
			m1.transform( v);
			a.setPosition( v.x, v.y);
			if( PathAbortException.abort == 0) { } else { break; }
		}

		getSolver().resetFlags();
		toggleDirection();
	}

	/**
	 * The growing position changes from inside to outside ring system. For this method, the sign
	 * is ignored. 
	 */
	private void toggleDirection()
	{
		flipped = flipped ? false : true;
	}

	/**
	 * Fixes chirality
	 */
	private void applyReflection() throws PathAbortException
	{
		UnorderedPair anchors = computeAnchorPair();
		if( anchors == null) { return; }

		Vector2f t2 = GeometryUtils.subtract( ((Knot)anchors.getSecond()).getAnchor().getPosition(), ((Knot)anchors.getSecond()).getPosition());
		Vector2f relative = GeometryUtils.subtract( ((Knot)anchors.getSecond()).getPosition(), ((Knot)anchors.getFirst()).getPosition());
		Vector2f basis = GeometryUtils.subtract( centroidOf( getNodes()), ((Knot)anchors.getSecond()).getAnchor().getPosition());

		float angle = GeometryUtils.signedAngle( basis, relative);

		Matrix3f m1 = GeometryUtils.rotateAboutPoint( ((Knot)anchors.getSecond()).getPosition(), angle);
		Matrix3f m2 = GeometryUtils.translationMatrix( t2);
		m1.mul( m2);
		((Knot)anchors.getFirst()).apply();
		((Knot)anchors.getSecond()).apply();

		for( Iterator i = getNodes().iterator(); i.hasNext();)
		{
			Atom a = (Atom)i.next();
			Vector3f v3 = new Vector3f( a.getPosition().x, a.getPosition().y, 1f);
			m1.transform( v3);
			a.setPosition( new Vector2f( v3.x, v3.y));
			if( PathAbortException.abort == 0) { } else { break; }
		}
	}


	private static Vector2f centroidOf( Vector atoms)
	{
		Vector2f c = new Vector2f();
		for( Iterator i = atoms.iterator(); i.hasNext();) { c.add( ((Atom)i.next()).getPosition()); }
		c.scale( 1f/Math.max( 1, atoms.size()));
		return c;
	}


	/**
	 * Checks growing flag.
	 */
	public boolean isFlagged()
	{
		return flagged;
	}

	
	/**
	 * Sets growing flag.
	 */
	public void setFlagged( boolean flagged)
	{
		this.flagged = flagged;
	}


	/**
	 * Adds extra horizontal gap to the ring system.
	 * @param offset
	 */
	public RingSystemLayout setOffset( float offset)
	{
		this.offset = offset;
		setFlagged( true);
		return this;
	}


	/**
	 * Gets the extent of the ring system including extra horizontal gap.
	 */
	public float getWidth()
	{
		return width + offset;
	}


	/**
	 * Refreshes all bonds of the solution.
	 */
	private void refreshEdges()
	{
		try
		{
			for( Iterator i = buildSolution().getBonds().iterator(); i.hasNext();)
			{
				AtomBond b = (AtomBond)i.next();
				b.refresh();
				if( PathAbortException.abort == 0) { } else { break; }
			}
		} catch( PathAbortException pe) { }
	}


	/**
	 * Builds and caches the atoms and bonds of this ring system.
	 */
	public ArcPath buildSolution() throws PathAbortException
	{
		if( solution == null)
		{
			solution = new ArcPath();
			Vector ntemp = new Vector( getCachedCrossings());
			ntemp.addAll( getCachedEdges());
	
			solution.setBonds( ntemp);
		
			Vector atemp = new Vector();
			for( Iterator i = getSolver().getPoints().iterator(); i.hasNext();)
			{
				Knot p = (Knot)i.next();
				Atom a = p.getAnchor();
				if( atemp.contains( a) == false) { atemp.add( a); }
				if( PathAbortException.abort == 0) { } else { break; }
			}
			
			UnorderedPair pair = computeAnchorPair();
			if( pair != null)
			{
				atemp.remove(( ((Knot)pair.getFirst()).getAnchor()));
				atemp.remove(( ((Knot)pair.getSecond()).getAnchor()));
				if( PathAbortException.abort != 0) { atemp.remove( getAtom()); }
			}
			else
			{
				atemp.remove( getAtom());
			}
			
			solution.setAtoms( atemp);
		}
		
		return solution;
	}
}
