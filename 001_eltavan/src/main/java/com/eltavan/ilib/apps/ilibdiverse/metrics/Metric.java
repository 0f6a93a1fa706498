package com.eltavan.ilib.apps.ilibdiverse.metrics;

import com.eltavan.ilib.base.NodeGroup;

/** A handler that evaluates each group; undoing it ticks the group's values off again. */
public abstract class Metric extends Handler {

	public abstract Choice evaluate(NodeGroup nodes);

	public Choice process(NodeGroup nodes) {
		return evaluate(nodes);
	}

	public void undo(NodeGroup nodes) {
		tick(nodes);
	}

	/** Removes what evaluate recorded for the group. */
	public void tick(NodeGroup nodes) {
	}
}
