package com.eltavan.ilib.fit;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector3f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;

public class ArcFitter {

	private float minAngle, maxAngle, currentAngle, previousAngle, lastAngle;

	/** The rotation path generated */

	private ArcPath arc;
	
	/** The entire path we're edging to */
	private ArcPath tracker;
	
	/** The edge we're sweeping along */
	private Atom startNode, endNode;
	
	private SearchState state;
	private LayoutPart part;
	private AngleSweep sweep;

	public ArcFitter(Atom first, SearchState s, ArcPath path)
		throws PathAbortException, PathFormatException
	{
		state = s;
		tracker = path;
		findEdge(first);
		computeAngleRange();
		initSweep();
	}

	private void findEdge(Atom first)
		throws PathAbortException, PathFormatException
	{

		LayoutPart owner = state.findNodeOwner(first);
		if(owner instanceof NeighbourLayout) {
			setEdge(owner, first, owner.getRoot());
			return;
		}
		
		// shared edge: look in the component owning the owner's root atom
		if(first.hasFlag(6) && state.getGraph().getRingIndex().commonRings(new Vector(Arrays.asList(first, owner.getRoot()))).size() > 0) {
			LayoutPart ring = state.findNodeOwner(owner.getRoot());
			if(ring instanceof RingSystemLayout) {
				Iterator itr = ((RingSystemLayout)ring).getItems().iterator();
				while(itr.hasNext()) {
					LayoutPart c = (LayoutPart)itr.next();
					if(c.getAtoms().contains(owner.getRoot())) {
						setEdge(c, owner.getRoot(), c.getRoot());
						return;
					}
				}
				throw new PathFormatException();
			}
			// not part of a loop, set the edge to top
			setEdge(ring, owner.getRoot(), ring.getRoot());
			return;
		}
		
		// must be internal edge, defined by the edge attached to this atom in this same loop
		RingSystemLayout system = (RingSystemLayout) owner;
		Iterator itr = system.getItems().iterator();
		while(itr.hasNext()) {
			LayoutPart c = (LayoutPart) itr.next();
			if(c.getAtoms().contains(first)) {
				setEdge(c, first, c.getRoot());
				return;
			}				
		}
		// no part of the loop moves the atom
		throw new PathFormatException();
	}

	private void setEdge(LayoutPart e, Atom start, Atom end)
		throws PathAbortException, PathFormatException
	{
		part = e;
		startNode = start;
		endNode = end;
		
		arc = state.buildSolutionBetween(endNode, startNode);
		tracker.append(arc);		
	}

	private void computeAngleRange() {
		Vector edges = new Vector();	
		Iterator i = part.getRoot().bondIterator();
		while(i.hasNext()) {
			Bond b = (Bond) i.next();
			Atom a = b.getAtom();
			if( a.isVisible() ) {
				edges.add( new Handle(a, part.getRoot().getPoint2d()) );
			}
		}
		Collections.sort(edges, new AngleComparator());
		
		int statusIndex = 0;
		for(int j=0; j<edges.size(); j++) {
			Handle t = (Handle) edges.elementAt(j);
			if(t.getAnchor() == startNode) {
				statusIndex = j;
				break;
			}
		}

		Handle min = (Handle) edges.elementAt(( statusIndex - 1 + edges.size()) % edges.size());
		Handle max = (Handle) edges.elementAt(( statusIndex + 1 ) % edges.size());

		this.minAngle = min.getAngle();
		this.maxAngle = max.getAngle();
	
		// Because we're sorting smallest first, if the min is higher than max,
		// EVERYthing between min and max needs to get shifted up one period.
		if( maxAngle <= minAngle ) { maxAngle += (float) (Math.PI * 2f); }
		
		this.currentAngle = ((Handle) edges.elementAt(statusIndex)).getAngle();
		while(currentAngle < minAngle) currentAngle += (float) (Math.PI * 2f);
		while(currentAngle > maxAngle) currentAngle -= (float) (Math.PI * 2f);
	
		// shrink the fit range by 50%
		minAngle = currentAngle - ((currentAngle - minAngle) / 2f);
		maxAngle = currentAngle + ((maxAngle - currentAngle) / 2f);
		
	}
	
	public ArcPath getArc() {
		return arc;
	}

	private void initSweep() {
		sweep = new AngleSweep(minAngle, maxAngle, currentAngle, (float) Math.toRadians(10));
	}
	
	public boolean isShorterThan(ArcFitter fitter) {
		return getArc().getAtoms().size() < fitter.getArc().getAtoms().size();
	}

	private ArcFitter rotate(float angle) {
		Matrix3f m = GeometryUtils.rotateAboutPoint(endNode.getPoint2d(), angle);
		Vector3f v;
		Iterator arcIterator = getArc().getAtoms().iterator();
		while(arcIterator.hasNext()) {
			Atom x = (Atom) arcIterator.next();
			v = new Vector3f(x.getPoint2d().x, x.getPoint2d().y, 1f);
			m.transform(v);
			x.moveTo(v.x, v.y);
		
			if(PathAbortException.abort != 0) {
				return this;
			}
		}

		return this;
	}

	public ArcFitter fitStep() {
		Scorer s = state.getScorer();

		BadPairs penalty = s.scoreProximity(new BadPairs(), tracker.getAtoms(), arc.getAtoms());
		if(!penalty.isAcceptable()) {
			state.setDone(false);
			return this;
		}
		penalty = s.scoreOverlaps(penalty, tracker.getBonds(), arc.getBonds());
		state.setDone(penalty.isAcceptable());
		return this;
	}
	
	public boolean isNotAtEnd() {
		return endNode != state.getAnchor();
	}

	public ArcFitter reset() throws PathAbortException, PathFormatException {
		findEdge(endNode);
		computeAngleRange();
		initSweep();
		return this;
	}

	public boolean runToEnd() {

		lastAngle = currentAngle;
		
	    while(!state.isDone() && sweep.hasNext()) {
	        previousAngle = lastAngle;
	        lastAngle = ((Float) sweep.next()).floatValue();
	        rotate(lastAngle - previousAngle);              // rotate the component
	        fitStep();
			
	        if(PathAbortException.abort != 0) {
				break;
			}	        
	    }
	    
	    if(!state.isDone()) {
	        // if we run through the entire scan range and don't find a fit, use the default angle from origin
	        rotate(currentAngle - lastAngle);
	    }

		return state.isDone();
	}


}
