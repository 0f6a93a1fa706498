package com.eltavan.ilib.fit;

import java.util.Vector;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.path.PathElement;

/**
 * A part of a 2D layout that the layout driver makes and steps: the
 * neighbours of one atom (NeighbourLayout) or a whole ring system (RingSystemLayout).
 */
public abstract class LayoutPart implements PathElement {

	protected SearchState searchState;

	public LayoutPart(SearchState state) {
		this.searchState = state;
	}

	/** The atom the component is built around. */
	public abstract Atom getAtom();

	/** The atom the component turns about. */
	public Atom getRoot() {
		return getAtom();
	}

	/** The atoms this component moves. */
	public abstract Vector getNodes() throws PathAbortException;

	/** The atoms of this component's solution. */
	public Vector getAtoms() throws PathAbortException {
		return buildSolution().getAtoms();
	}

	/** The atoms and bonds this component places. */
	public abstract ArcPath buildSolution() throws PathAbortException;
}
