/*
 * Moves the atoms of each molecule in a group to the origin and updates each atom after it is
 * moved. It returns the same shared Choice instance for every group.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.apps.ilibdiverse.metrics.Choice;
import com.eltavan.ilib.apps.ilibdiverse.metrics.Metric;
import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;

import java.util.Iterator;

public class CoordinateClearer extends Metric {
	Choice output = new Choice(true);

    public Choice evaluate(NodeGroup nodes) {
    	// The flag is read once per call, so it can end the loops only if it is already set when
    	// evaluate starts; in that case at most one atom is cleared.
    	boolean stopped = AppContext.stopped;
    	Iterator it = nodes.memberIterator();
        while (it.hasNext()) {
        	Iterator it2 = ((Molecule) it.next()).getAtoms().iterator();
            while (it2.hasNext()) {
            	Atom atom = (Atom) it2.next();
                atom.setCoordinates(0.0F, 0.0F, 0.0F);
                atom.update();
                if (stopped) break;
            }
            if (stopped) break;
        }
        return this.output;
    }
}
