/*
 * Holds the mutable progress of one layout search: an ordered list of LayoutPart items with a
 * cursor index, plus the scorer, bad pairs, policy, molecule, anchor atom and counters that the
 * parts and scoring read. Setters and counters return this so calls can be chained. The lookup
 * methods walk the item list and stop early once PathAbortException.abort is non-zero. When a
 * search finds no match, it throws PathFormatException, but a null or empty list makes it return
 * null. buildSolutionBetween joins the ArcPaths of the parts that own two bonded atoms and of
 * later parts hanging off them.
 */
package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;

@SuppressWarnings({"rawtypes", "unchecked"})
public class SearchState
{
	public SearchState()
	{
		reset();
	}
	
	
	// Restores the counters and flags, with limit back at 200, but leaves items, scorer, bad
	// pairs, policy, graph, anchor and timestamp untouched. The constructor calls this so a new
	// state starts from these values.
	public SearchState reset()
	{
		amount = 0f;
		count = total = index = 0;
		limit = 200;
		active = true;
		done = false;
		ready = false;
		locked = false;
		tagged = false;
		
		return this;
	}


	public SearchState addTotal( int x)
	{
		total += x;
		return this;
	}


	public SearchState addAmount( float x)
	{
		amount += x;
		return this;
	}


	public SearchState subtractAmount( float x)
	{
		amount -= x;
		// Clamped at zero, so subtracting 2 from an amount of 1.5 leaves 0 rather than -0.5.
		if( amount < 0f) { amount = 0f; }
		return this;
	}


	public SearchState advanceIndex()
	{
		index++;
		return this;
	}

	public SearchState retreatIndex()
	{
		index--;
		return this;
	}

	
	public SearchState incrementCount()
	{
		count++;
		return this;
	}

	
	public boolean isTagged()
	{
		return tagged;
	}
	
	public void setTagged( boolean tagged)
	{
		this.tagged = tagged;
	}
	
	
	/**
	 * Gets the size reported by the policy.
	 * 
	 * @return
	 */
	public int getSize()
	{
		// This and the next two getters delegate to the policy, so setPolicy must have been called
		// first.
		return getPolicy().getSize();
	}


	public boolean isSolved()
	{
		return getPolicy().isSolved();
	}


	public long getElapsedTime()
	{
		return getPolicy().getElapsedTime();
	}


	public LabelOptions getPolicy()
	{
		return policy;
	}


	public SearchState setPolicy( LabelOptions policy)
	{
		this.policy = policy;
		return this;
	}


	public SearchState setItems( Vector items)
	{
		this.items = items;
		// The cursor restarts at 0 so that it indexes into the new list rather than the old one.
		index = 0;
		return this;
	}


	public SearchState setBadPairs( BadPairs badPairs)
	{
		this.badPairs = badPairs;
		return this;
	}


	public SearchState setScorer( Scorer scorer)
	{
		this.scorer = scorer;
		return this;
	}


	public SearchState setAmount( float amount)
	{
		this.amount = amount;
		return this;
	}


	public SearchState setTotal( int total)
	{
		this.total = total;
		return this;
	}


	public SearchState setIndex( int index)
	{
		this.index = index;
		return this;
	}


	public SearchState setActive( boolean active)
	{
		this.active = active;
		return this;
	}


	public SearchState setDone( boolean done)
	{
		this.done = done;
		return this;
	}


	public SearchState setReady( boolean ready)
	{
		this.ready = ready;
		return this;
	}


	public SearchState setAnchor( Atom anchor)
	{
		this.anchor = anchor;
		return this;
	}


	public SearchState setTimestamp( long timestamp)
	{
		this.timestamp = timestamp;
		return this;
	}


	public SearchState setGraph( Molecule graph)
	{
		this.graph = graph;
		return this;
	}


	public Vector getItems()
	{
		return items;
	}


	public BadPairs getBadPairs()
	{
		return badPairs;
	}


	public Scorer getScorer()
	{
		return scorer;
	}


	public float getAmount()
	{
		return amount;
	}


	public int getCount()
	{
		return count;
	}

	
	public float computeRatio()
	{
		// Blends total/3 toward 1 by the fraction of items passed. For example, total 1 with index
		// 2 of 4 items gives x = 0.333 and 0.333 + 0.667 * 0.5 = 0.667. Items must be set, and an
		// empty list at index 0 gives 0/0f, which is NaN.
		float x = total/3f;
		return x + (1f - x)*(index/(float)items.size());
	}


	public int getIndex()
	{
		return index;
	}


	public LayoutPart currentPart()
	{
		// Returns null both when no list is set and when the cursor has moved past the last item.
		return items != null && index < items.size() ? (LayoutPart)items.elementAt( index) : null;
	}


	public boolean isActive()
	{
		return active;
	}


	public int getLimit()
	{
		return limit;
	}


	public boolean isDone()
	{
		return done;
	}


	public boolean isReady()
	{
		return ready;
	}


	public SearchState resetProgress()
	{
		amount = 0f;
		done = false;
		// Unlike reset, this keeps total, limit, the flags and the item list, and only rewinds the
		// per-pass progress.
		count = index = 0;
		return this;
	}


	public Atom getAnchor()
	{
		return anchor;
	}


	public long getTimestamp()
	{
		return timestamp;
	}


	public Molecule getGraph()
	{
		return graph;
	}


	/**
	 * Get the fragment that contains the specified atom
	 * @param atom
	 * @return
	 */
	public LayoutPart findNodeOwner( Atom atom) throws PathAbortException, PathFormatException
	{
		if( getItems() == null || getItems().size() == 0) { return null; }
		
		for( Iterator i = getItems().iterator(); i.hasNext();)
		{
			LayoutPart item = (LayoutPart)i.next();
			// The first part whose node list contains the atom wins. getNodes may build and cache
			// that part's solution and can throw PathAbortException.
			if( item.getNodes().contains( atom)) { return item;	}
			if( PathAbortException.abort == 0) { } else { break; }
		}
		
		throw new PathFormatException();
	}
	
	
	/**
	 * Find the fragment whose anchor is the specified atom
	 * @param atom
	 * @param inner
	 * @return
	 */
	public LayoutPart findOwner( Atom atom, boolean inner) throws PathFormatException
	{
		if( getItems() == null || getItems().size() == 0) { return null; }
		
		for( Iterator i = getItems().iterator(); i.hasNext();)
		{
			LayoutPart item = (LayoutPart)i.next();
			if( item.getAtom() == atom) { return item;	}
			// With inner set, each ring system's own units are also searched, one level deep,
			// after checking the ring system's anchor atom.
			if( inner && ( item instanceof RingSystemLayout))
			{
				for( Iterator j = ((RingSystemLayout)item).getItems().iterator(); j.hasNext();)
				{
					LayoutPart item2 = (LayoutPart)j.next();
					if( item2.getAtom() == atom) { return item2; }
					if( PathAbortException.abort == 0) { } else { break; }
				}
			}
			if( PathAbortException.abort == 0) { } else { break; }
		}
		
		throw new PathFormatException();
	}

	
	private int indexOfComponent( LayoutPart c) throws PathFormatException
	{
		for( int i = 0; i < items.size(); ++i)
		{
			// Matches by identity, not equals, so only the exact instance held in the list is
			// found.
			if( (LayoutPart)items.elementAt( i) == c) { return i; }
			if( PathAbortException.abort == 0) { } else { break; }
		}
		
		throw new PathFormatException();
	}


	/**
	 * Gets an arcPath container between two endpoints. 
	 * @param a1
	 * @param a2
	 */
	public ArcPath buildSolutionBetween( Atom a1, Atom a2) throws PathAbortException, PathFormatException
	{
		// The owner of a1 is looked up including ring units, and it supplies the a1–a2 bond, while
		// the solution starts with a2 as its only atom.
		LayoutPart item = findOwner( a1, true);
		ArcPath solution = new ArcPath();

		Vector atemp = new Vector();
		atemp.add( a2);
		solution.setAtoms( atemp);
			
		Vector ntemp2 = new Vector();
		ntemp2.add( item.buildSolution().getBond( a1, a2));
		solution.setBonds( ntemp2);

		try
		{
			// The owner of a2 is searched only among top-level items. Parts after it are merged in
			// list order when their anchor atom is already in the solution, so each merge can pull
			// in parts further down. If no top-level owner exists, the exception is swallowed and
			// only a2 and the bond are returned.
			item = findOwner( a2, false);
				
			solution.merge( item.buildSolution());

			int p2 = indexOfComponent( item);
			
			for( int j = p2 + 1; j < items.size(); ++j)
			{
				LayoutPart fragment = (LayoutPart)items.elementAt( j);
				if( solution.getAtoms().contains( fragment.getAtom()))
				{
					solution.merge( fragment.buildSolution());
				}
				if( PathAbortException.abort == 0) { } else { break; }
			}
		}
		catch( PathFormatException pe) { }

		return solution;
	}


	/**
	 * Looks for the specified item within the given bounds.
	 * @param locator The component to be found.
	 * @param start The index to start at (inclusive).
	 * @param end The index to end at (exclusive). If end is -1, the end of list is searched.
	 * @return The index of the fragment.
	 * @throws PathFormatException If the fragment is not found.
	 */
	public int indexOfFrom( LayoutPart locator, int start, int end) throws PathFormatException
	{
		// A start index is inclusive; an end of -1 means search up to the list size.
		if( end == -1) { end = items.size(); }
		
		for( int i = start; i < end; ++i)
		{
			if( items.get( i) == locator) { return i; }
			if( PathAbortException.abort == 0) { } else { break; }
		}
		
		throw new PathFormatException();
	}

	
	public void setLocked( boolean locked)
	{
		this.locked = locked;
	}


	public boolean isLocked()
	{
		return locked;
	}


	public int getTotal()
	{
		return total;
	}

	
	private Vector items;
	private BadPairs badPairs;
	private Scorer scorer;
	private float amount;
	private int total, index, limit, count;
	private boolean active, done, ready, locked;
	private Atom anchor;
	private long timestamp;
	private Molecule graph;
	private LabelOptions policy;
	private boolean tagged;
	
}
