/*
 * Matches a parsed substructure pattern against molecules, one molecule at a time or over every
 * member of a NodeGroup. The pattern is parsed once into a PatternAtom sequence. An empty sequence
 * is checked as a filter against each atom, while any other sequence goes to GraphMatcher, which
 * compares pattern bonds with molecule bonds. Every search pushes the molecule on Scope while it
 * runs and pops it in a finally block, so the static scope stack stays balanced even when matching
 * throws.
 */
package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.base.kekule.GraphMatcher;
import com.eltavan.ilib.path.PathElement;

import java.util.Iterator;
import java.util.Vector;

public class SubstructureQuery implements PathElement {

	public String pattern;
    private PatternAtom sequence;
    /**
     * Both constructors set this when the parsed sequence has no items, which sends matching down
     * the per-atom path in collectMatches.
     */
    private boolean empty = false;
    private static String label = "".intern();

    
    public SubstructureQuery(String pattern) throws SyntaxException {
        this.pattern = pattern;
        this.sequence = QueryParser.build(pattern);
        if (sequence.items.size() == 0) {
        	empty = true;
        }
    }

    /**
     * Builds a query from a sequence that is already parsed, so no pattern text is kept and
     * getPattern returns null.
     */
    SubstructureQuery(PatternAtom sequence) {
        pattern = null;
        this.sequence = sequence;
        if (this.sequence.items.size() == 0) {
            empty = true;
        }
    }


    
    public String getPattern() {
    	return pattern;
    }
    
    public String toString() {
    	StringBuffer sb = new StringBuffer(label+sequence+"");
    	return sb.toString();
    }
    

    // "special case" of matching, where sequence is empty
    private ResultGroups collectMatches(Molecule mol) {
        // Each atom the sequence accepts becomes its own single-atom AtomList. When no atom
        // matches, the method returns null rather than an empty ResultGroups, and callers treat
        // null as no match.
        Vector matches = new Vector();
        for (Iterator iter = mol.atomIterator(); iter.hasNext();) {
            Atom atom = (Atom)iter.next();
            if (sequence.matches(atom)) {
                matches.add(new AtomList(atom));
            }
            if(SyntaxException.stopped)break;
        }
        if (matches.size() != 0) {
            return new ResultGroups(matches, this);
        }
        return null;
    }

    
    public ResultGroups matchMolecule(Molecule molecule) {
        try {
            Scope.enter(molecule);
            if (empty) {
                return collectMatches( molecule);
            }
            GraphMatcher counter = new GraphMatcher(sequence, molecule.firstAtom);
            // fewer bonds matched than the pattern has means no match
            if (counter.getStructureCount() <= countBonds()) {
                return null;
            }
            ResultGroups rg = new ResultGroups(this, counter);
            // Groups smaller than the pattern's bond count are dropped, and a result whose
            // resolved groups come out empty is reported as null.
            rg.removeSmallGroups(countBonds());
            if (rg.resolveGroups().size() != 0) {
                return rg;
            }
            return null;
        }finally {
            Scope.exit();
        }
    }
    
    // half the total item count over all branches
    private int countBonds(){
    	// For example, branches holding 2, 2 and 2 items give 6 / 2 = 3, and integer division
    	// rounds an odd total down.
    	int t = 0;
    	for(Iterator iter = sequence.getBranches().iterator();iter.hasNext();){
    		PatternAtom s = (PatternAtom)iter.next();
    		t += s.items.size();
    		if(SyntaxException.stopped)break;
    	}
    	return t/2;
    }


    public boolean matches(Molecule molecule) {
        Scope.enter(molecule);
        try {
            if (empty) {
                return collectMatches( molecule) != null;
            }
            GraphMatcher counter = new GraphMatcher(sequence, molecule.firstAtom);
            // fewer bonds matched than the pattern has means no match
            if (counter.getStructureCount() <= countBonds()) {
                return false;
            }
            return true;
        }
        finally {
            Scope.exit();
        }
    }


    public PatternAtom getSequence() {
        return sequence;
    }

    
    protected boolean isEmpty() {
        return empty;
    }


    public ResultGroups matchGroup(NodeGroup group) {
    	// The flag is read once before the loop, so if it is already set, only the first member is
    	// searched. Until some member yields a result, result simply takes each member's value;
    	// after that, later results are passed to absorb.
    	boolean stopped = SyntaxException.stopped;
    	ResultGroups result = null;
        for (Iterator iter = group.getMembers().iterator(); iter.hasNext();) {
            ResultGroups matches = matchMolecule((Molecule)iter.next());
            if (result == null) {
            	result = matches;
            }else {
            	result.absorb(matches);
            }
            if(stopped) {
            	break;
            }
        }

        return result;
    }


	public boolean equals(Object o) {
	    if (o instanceof SubstructureQuery) {
	        return ((SubstructureQuery)o).pattern.equals(pattern);
	    }else {
	        return false;
	    }
	}
	public int hashCode( ) {
	    return pattern.hashCode( );
	}
}
