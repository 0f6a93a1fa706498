package com.eltavan.ilib.apps.ilibdiverse.metrics;

import java.io.IOException;

import com.eltavan.ilib.base.NodeGroup;

/** A step of a run over groups of molecules: it processes each group, and undoes that when a later step refuses the group. */
public abstract class Handler {
	public static boolean stopped = false;

	/** Where a handler's results are shown: firing shows them; it tells what changed since it was last fired. */
	public interface Target {
		void fire();

		boolean hasAdditions();

		boolean hasChanges();

		boolean hasRemovals();

		boolean hasMoves();
	}

	private Target target = null;

	/** Processes the group; a Choice that is not accepted refuses it. */
	public abstract Choice process(NodeGroup nodes);

	/** Takes back what process did to the group. */
	public void undo(NodeGroup nodes) {
	}

	/** Called once before the first group of a run. */
	public void start() {
	}

	/** Called once after the last group of a run. */
	public void flush() throws IOException {
	}

	public Target getTarget() {
		return target;
	}

	public void setTarget(Target target) {
		this.target = target;
	}
}
