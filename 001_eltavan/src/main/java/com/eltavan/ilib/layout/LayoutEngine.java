package com.eltavan.ilib.layout;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.fit.PathAbortException;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Gives the atoms of a molecule their 2-D positions in the style of its operator.
 * This driver places each atom that has no 2-D position at the (x, y) of its
 * 3-D coordinates; the layout of fit/ is to be run from here.
 */
public class LayoutEngine implements Serializable {
	private final LayoutOperator operator;
	private transient Molecule molecule;
	private boolean dirty = false;
	private boolean complete = false;

	public LayoutEngine(LayoutOperator operator) { this.operator = operator; }

	public LayoutEngine attach(Molecule m) {
		molecule = m;
		complete = false;
		return this;
	}

	public void run() throws PathAbortException {
		boolean all = true;
		for (Iterator i = molecule.atomIterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			if (!a.isPlaced() && a.hasCoordinates()) a.setPosition(a.getX(), a.getY());
			all &= a.isPlaced();
		}
		complete = all;
		dirty = false;
	}

	/** The state of the layout: whether it is complete, or dirty and to be made again. */
	public LayoutEngine getState() { return this; }
	public boolean isComplete() { return complete; }
	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }

	public LayoutOperator layout() { return operator; }
	public LayoutOperator getStyle() { return layout(); }
	public LabelOptions getLabelOptions() { return operator.options(); }
}
