package com.eltavan.ilib.layout;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.RingSystemAnalyzer;
import com.eltavan.ilib.base.face.FaceComplex;
import com.eltavan.ilib.fit.ArcFitter;
import com.eltavan.ilib.fit.ArcPath;
import com.eltavan.ilib.fit.BoundingBox;
import com.eltavan.ilib.fit.BadPairs;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.fit.PathAbortException;
import com.eltavan.ilib.fit.PathFormatException;
import com.eltavan.ilib.fit.NeighbourLayout;
import com.eltavan.ilib.fit.Scorer;
import com.eltavan.ilib.fit.SearchState;
import com.eltavan.ilib.fit.RingSystemLayout;
import com.eltavan.text.MutableInt;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

/**
 * Gives every atom of a molecule its 2D position in the style of its operator.
 * Each fragment is grown from one atom: a RingSystemLayout lays out each ring
 * system, a NeighbourLayout places the neighbours of each other atom. ArcFitter
 * then swings branches away from atoms that come too close, as Scorer finds
 * them, and the fragments are set side by side.
 * Flags on the atoms: 6 lies in a ring, 80 is claimed by a part of the layout.
 */
public class LayoutEngine implements Serializable {
	private final LayoutOperator operator;
	private transient Molecule molecule;
	private transient SearchState state;
	private boolean dirty = false;
	private boolean complete = false;

	public LayoutEngine(LayoutOperator operator) { this.operator = operator; }

	public LayoutEngine attach(Molecule m) {
		molecule = m;
		complete = false;
		return this;
	}

	public void run() throws PathAbortException {
		RingSystemAnalyzer rings = molecule.getRingIndex();
		state = new SearchState().setGraph(molecule).setPolicy(operator.options()).setScorer(new Scorer(molecule));
		state.setTimestamp(System.currentTimeMillis());
		state.setItems(new Vector());
		for (Iterator i = molecule.atomIterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			a.clearFlag(80);
			a.clearFlag(6);
			a.rigid = false;
			if (rings.ringsOfAtom(a) != null) a.setFlag(6);
		}
		float right = 0;
		boolean all = true, first = true;
		for (Iterator i = molecule.atomIterator(); i.hasNext();) {
			Atom a = (Atom) i.next();
			if (a.hasFlag(80)) continue;
			Vector fragment = layoutFragment(startOf(a), rings);
			removeClashes(fragment);
			BoundingBox box = new BoundingBox(fragment, 2);
			Vector2f shift = new Vector2f();
			if (!first) shift.x = right + 1.5f - (box.getCenter().x - box.getWidth() / 2f);
			first = false;
			for (Iterator j = fragment.iterator(); j.hasNext();) {
				Atom b = (Atom) j.next();
				Vector2f p = new Vector2f(b.getPosition());
				p.add(shift);
				b.setPosition(p);
				all &= b.hasFlag(80);
			}
			right = box.getCenter().x + shift.x + box.getWidth() / 2f;
		}
		state.setDone(true);
		complete = all;
		dirty = false;
	}

	// a ring atom of the fragment, so the first ring system is laid out where it stands
	private Atom startOf(Atom a) {
		for (Iterator i = connected(a).iterator(); i.hasNext();) {
			Atom b = (Atom) i.next();
			if (b.hasFlag(6)) return b;
		}
		return a;
	}

	private static Vector connected(Atom a) {
		Vector atoms = new Vector();
		atoms.add(a);
		for (int k = 0; k < atoms.size(); k++) {
			for (Iterator i = ((Atom) atoms.elementAt(k)).bondIterator(); i.hasNext();) {
				Atom b = ((Bond) i.next()).getAtom();
				if (!atoms.contains(b)) atoms.add(b);
			}
		}
		return atoms;
	}

	// grows the layout from the start atom, each part placing the atoms the next parts start from
	private Vector layoutFragment(Atom start, RingSystemAnalyzer rings) throws PathAbortException {
		Vector queue = new Vector();
		start.setPosition(0f, 0f);
		start.setFlag(80);
		queue.add(start);
		Vector done = new Vector();
		while (!queue.isEmpty()) {
			Atom a = (Atom) queue.remove(0);
			if (a.hasFlag(6)) {
				FaceComplex system = rings.primaryRingSetOf(a);
				if (!done.contains(system)) {
					done.add(system);
					queue.addAll(layoutRingSystem(a, rings.atomsOf(system.getFaces())));
				}
			} else {
				NeighbourLayout neighbours = new NeighbourLayout(a, state);
				state.getItems().add(neighbours);
				neighbours.update();
				queue.addAll(neighbours.getAtoms());
			}
			if (PathAbortException.abort != 0) throw new PathAbortException();
		}
		return connected(start);
	}

	// lays out a ring system round its atom a, which its parent has placed; returns the atoms it placed outside the rings
	private Vector layoutRingSystem(Atom a, Vector system) throws PathAbortException {
		for (Iterator i = system.iterator(); i.hasNext();) ((Atom) i.next()).setFlag(80);
		Vector2f at = new Vector2f(a.getPosition());
		RingSystemLayout rings = new RingSystemLayout(a, state);
		a.setPosition(at);
		rings.relax();
		state.getItems().add(rings);
		unfoldAlternatives(rings, system);
		Vector placed = new Vector();
		for (Iterator i = rings.getAtoms().iterator(); i.hasNext();) {
			Atom b = (Atom) i.next();
			if (!system.contains(b)) placed.add(b);
		}
		return placed;
	}

	// Rings joined at single atoms can be mirrored about them: the Unfolder's flags name the joints to mirror.
	// While rings of the system come too close, the flags are advanced through every combination.
	private void unfoldAlternatives(RingSystemLayout rings, Vector system) throws PathAbortException {
		Vector joints = molecule.getRingIndex().outerAtomsOf(rings.getAtom());
		int count = (joints == null || joints.size() > 8) ? 0 : joints.size();
		int mask = 1 << count;
		for (int k = 1; k < mask && !tooClose(system); k++) {
			MutableInt flags = rings.getSolver().getFlags();
			flags.clear();
			flags.add(mask | ((k ^ (k >> 1)) ^ ((k - 1) ^ ((k - 1) >> 1))));
			rings.step();
		}
	}

	private boolean tooClose(Vector atoms) {
		return !state.getScorer().scoreProximity(new BadPairs(), atoms, atoms).isAcceptable();
	}

	// swings branches about their roots until no two atoms are too close and no bonds cross, or no branch can move
	private void removeClashes(Vector atoms) throws PathAbortException {
		ArcPath whole = new ArcPath().setAtoms(atoms).setBonds(molecule.collectBonds());
		for (int pass = 0; pass < state.getLimit(); pass++) {
			BadPairs bads = state.getScorer().scoreProximity(new BadPairs(), atoms, atoms);
			state.getScorer().scoreOverlaps(bads, whole.getBonds(), whole.getBonds());
			if (bads.isAcceptable() || !swingAny(bads, whole)) return;
		}
	}

	private boolean swingAny(BadPairs bads, ArcPath whole) throws PathAbortException {
		for (Iterator i = bads.iterator(); i.hasNext();) {
			com.eltavan.ilib.base.Edge pair = (com.eltavan.ilib.base.Edge) i.next();
			Atom[] ends = { pair.getEnd(), pair.getStart() };
			for (int k = 0; k < 2; k++) {
				try {
					ArcFitter fitter = new ArcFitter(ends[k], state, new ArcPath().append(whole));
					state.setDone(false);
					if (fitter.runToEnd()) return true;
				} catch (PathFormatException e) {
					// the atom starts its fragment: no part moves it
				}
			}
		}
		return false;
	}

	/** The state of the layout: whether it is complete, or dirty and to be made again. */
	public LayoutEngine getState() { return this; }
	public boolean isComplete() { return complete; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }

	public LayoutOperator layout() { return operator; }
	public LayoutOperator getStyle() { return layout(); }
	public LabelOptions getLabelOptions() { return operator.options(); }
}
