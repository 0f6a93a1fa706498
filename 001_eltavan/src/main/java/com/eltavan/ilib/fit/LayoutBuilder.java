package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.ChangeTrackingVector;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.ProxyAtom;
import com.eltavan.ilib.base.RingSystemAnalyzer;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.path.PathElement;
import com.eltavan.ilib.options.Log;

/**
 * Lays out a set of nodes, either from a stored shape or from scratch, and
 * turns the result into a vector of knots.
 *
 * Starts out unloaded; load() does the work, and getKnots() loads on demand.
 */
public class LayoutBuilder implements PathElement
{
	/**
	 * The molecule to lay out.  Replaced by a molecule of placeholder atoms
	 * when no stored shape can be loaded.
	 */
	private Molecule layoutMolecule;
	
	/**The stored shape, if one was loaded.*/
	private Molecule storedShape;
	
	/**
	 * Original nodes that we need to lay out.
	 */
	private Vector sourceNodes;
	
	/**
	 * Original nodes that are used as a basis for recording "newness."
	 */
	private Vector referenceNodes;
	
	
	/**The knots built from the layout.*/
    private Vector knots;
    
    private boolean loaded;
    
	private SearchState state;
	
	

	/**
	 * @param nodes faces whose atoms are laid out.
	 *
	 * @param rsa used to look up the atoms of the nodes and of the ring set
	 *            of the first node.
	 *
	 * @param state passed on to Star.
	 */
	public LayoutBuilder(Vector nodes, RingSystemAnalyzer rsa, SearchState state)
	{
			sourceNodes = rsa.atomsOf(nodes);
			
			layoutMolecule = this.createProxies();
			
			referenceNodes = rsa.atomsOf(
							 rsa.primaryRingSetOf(((Face)nodes.firstElement()).getElement(0)).getFaces()
							 );
			
			loaded = false;
			
			this.state = state;
	}
	
	
	/**
	 * Loads a stored shape for the layout molecule, or lays the nodes out from
	 * scratch when none can be loaded, and builds the knots.
	 * Subsequent calls do nothing.
	 */                                       
    public LayoutBuilder load() throws PathAbortException
    {
    	if (loaded)
    	{
    		return this;
    	}
    	else
    	{
    		loaded = true;
    		
	        // try to load the layoutMolecule somehow
	        layoutMolecule.sortAtoms();
	        String key = layoutMolecule.getDescription(true, false);
	        
	        ShapeLoader loader = Log.getInstance().getShapeLoader();
	        
	        try {
		        storedShape = loader.load(key);
		        
		        storedShape.sortAtoms();
	        } catch (PathStateException pse)
	        {
	        	layoutMolecule = this.createPlaceholders();
	        	 // fixed seed
				new Star(layoutMolecule, state).run(1234L);   
	        }
	        
	        buildKnots();
	
	        return this;    			
    	}
    }

	/**
	 * Returns the knots vector, requesting an inline load of the shape as necessary.
	 *
	 * @return the result list of knots.
	 */
    public Vector getKnots() throws PathAbortException
    {
    	if (knots == null)
    	{
    		this.load();
    	}
    	
    	return knots;
    }
    
    private void buildKnots()
    {
    	Iterator itrClean = layoutMolecule.atomIterator();

		// the stored shape lists its atoms in the same order as ours,
		// so we can read from two iterators at once
	
		knots = new Vector();
		
		// special case for ProxyAtoms
		if (layoutMolecule.getAtoms().firstElement() instanceof ProxyAtom)
		{
			Iterator itrEnts = storedShape.atomIterator();

			while (itrClean.hasNext() && itrEnts.hasNext())
	        {
	            ProxyAtom clean = (ProxyAtom) itrClean.next();
	            clean.getWrapped().setPosition(((Atom)itrEnts.next()).getPosition());
	            Knot knot = new Knot(clean.getWrapped()).resetPosition();
	            knots.add(knot);
	            if (PathAbortException.abort != 0) break;
	        }
	
	        return;
		}

		// placeholder atoms: copy their positions back to the source nodes
		Iterator itr = this.getSourceNodes();
		
		while (itrClean.hasNext() && itr.hasNext())
		{
			Atom clean = (Atom) itr.next();
			clean.setPosition(new Vector2f(((Atom)itrClean.next()).getPosition()));
			
			Knot knot = new Knot(clean).resetPosition();
			knots.add(knot);
			
			if (PathAbortException.abort != 0) return;
		}
    }	
    
    
    public Iterator getSourceNodes()
    {
    	return this.sourceNodes.iterator();
    }
    
    
    
	/**
	 * Creates a molecule of placeholder atoms, bonded like the source nodes.
	 *
	 * @return the molecule we've created.
	 */
	public Molecule createPlaceholders()
	{
		ChangeTrackingVector native_ = new ChangeTrackingVector();
		Atom nativeAtom = null;

		// make placeholder copies of the source atoms
		for (Iterator itr = this.getSourceNodes(); itr.hasNext();)
		{
			try
			{
				Atom a = (Atom) itr.next();
				nativeAtom = new Atom("*");
				
				// atoms outside the reference nodes are flagged
	        	if (referenceNodes != null && !a.isMemberOf(referenceNodes))
	        	{
	        		nativeAtom.setFlag(81);
	        	}
				
				native_.add(nativeAtom);
			}
			catch (BaseException e)
			{
				e.printStackTrace();
				if (PathAbortException.abort != 0) break;
			}
		}
    
		// add all the bonds
		Atom naa, naaa;
		for (int i = 0; i < native_.size(); i++)
		{
			naa = (Atom) native_.elementAt(i);
			Atom a = (Atom) this.sourceNodes.elementAt(i);	

			for (int ii = 0; ii < a.getBondCount(); ii++)
			{
				Bond b = a.getBond(ii);
				
				for (int iii = 0; iii < native_.size(); iii++)
				{
					naaa = (Atom) native_.elementAt(iii);
					Atom aa = (Atom) this.sourceNodes.elementAt(iii);
						
					if (b.getAtom() == aa && !b.isSelected())
					{ 
							b.setSelected(true);
							b.getPartner().setSelected(true);
							naa.addBond(naaa, b.getOrder());
					}

		            if (PathAbortException.abort != 0) break;
				}

	            if (PathAbortException.abort != 0) break;
			}
			
            if (PathAbortException.abort != 0) break;				
		}
		
		Molecule result = new Molecule(native_);
		
		clearBondSelection();
		
		return result;
	}
	
	/**
	 * Creates a molecule of proxies wrapping the source nodes, bonded like them.
	 *
	 * @return the molecule we've created, or null on failure.
	 */
	public Molecule createProxies()
	{
        Molecule layoutMolecule = null;
		try
		{
			ChangeTrackingVector proxies = new ChangeTrackingVector();

			// make proxies of the basic atoms
			for (Iterator itr = this.getSourceNodes(); itr.hasNext();)
			{
				Atom a = (Atom) itr.next();

				proxies.add(new ProxyAtom(a));
				
				if (PathAbortException.abort != 0) break;
			}
    
			// add all the bonds
			ProxyAtom paa, paaa;
			for (int i = 0; i < proxies.size(); i++)
			{
				paa = (ProxyAtom) proxies.elementAt(i);				
				Atom a = paa.getWrapped();	

				for (int ii = 0; ii < a.getBondCount(); ii++)
				{
					Bond b = a.getBond(ii);
					
					for (int iii = 0; iii < proxies.size(); iii++)
					{
						paaa = (ProxyAtom) proxies.elementAt(iii);
						Atom aa = paaa.getWrapped();
							
						if (b.getAtom() == aa && !b.isSelected())
						{
								b.setSelected(true);
								b.getPartnerOf(a).setSelected(true);
								paa.addBond(paaa, b.getOrder());
						}

			            if (PathAbortException.abort != 0) break;
					}

		            if (PathAbortException.abort != 0) break;
				}
				
	            if (PathAbortException.abort != 0) break;
			}
			
			layoutMolecule = new Molecule(proxies);
			
			clearBondSelection();
		}
		catch (BaseException e)
		{
			e.printStackTrace();
		}
		
		return layoutMolecule;
	}
	
	/**
	 * Clears the selection marks on the bonds of the source nodes.
	 */
	private void clearBondSelection()
	{
		Iterator itr;
		
		for (itr = this.getSourceNodes(); itr.hasNext();)
		{
			Atom a = (Atom) itr.next();
			
			for (int ii = 0; ii < a.getBondCount(); ii++)
			{
				Bond b = a.getBond(ii);
				b.setSelected(false);
                if (PathAbortException.abort != 0) break;
			}
			
            if (PathAbortException.abort != 0) return;
		}
	}
	
	
}
