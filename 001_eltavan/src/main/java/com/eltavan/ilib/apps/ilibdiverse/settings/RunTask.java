package com.eltavan.ilib.apps.ilibdiverse.settings;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import com.eltavan.ilib.apps.ilibdiverse.metrics.Choice;
import com.eltavan.ilib.apps.ilibdiverse.metrics.Handler;
import com.eltavan.ilib.apps.ilibdiverse.metrics.HandlerChain;
import com.eltavan.ilib.apps.ilibdiverse.metrics.ReportBuilder;
import com.eltavan.ilib.apps.ilibdiverse.model.Expr;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.output.OutputException;
import com.eltavan.ilib.output.SignalListener;
import com.eltavan.ilib.ui.ChangeCallback;
import com.eltavan.ilib.ui.PageSource;

/**
 * A run of the chosen views over groups: each group goes through the handler chain, its outcome is counted in the
 * report and, when accepted, the group is collected. At the end the completion listener fires the accumulator's
 * target, this run, which hands itself to the view of its results.
 */
public class RunTask extends Task implements Handler.Target {
	private final Vector groups;
	private final ChangeCallback view;
	private final HandlerChain chain = new HandlerChain();
	private final Accumulator accumulator;
	private final Collector collector = new Collector();
	private final ReportBuilder report = new ReportBuilder();
	private final SignalListener completion;
	private volatile boolean stopped = false;
	private int shown = 0;

	public RunTask(Vector groups, ChangeCallback view) {
		this.groups = groups;
		this.view = view;
		accumulator = new Accumulator(groups.size());
		accumulator.setTarget(this);
		chain.addHandler(accumulator);
		completion = new CompletionListener(manager, accumulator);
	}

	/** Counts the values of the named view in the bins of the given bounds. */
	public void addCounter(String label, Expr expr) {
		accumulator.addCounter(label, expr);
	}

	public void execute() {
		chain.startAll();
		for (Iterator it = groups.iterator(); it.hasNext() && !stopped;) {
			NodeGroup group = (NodeGroup) it.next();
			Choice result = chain.process(group);
			report.recordResult(result);
			try {
				if (result.isAccepted())
					collector.addItem(group);
			} catch (OutputException e) {
				Log.error(e.toString());
			}
		}
		chain.flushAll();
		completion.onSignal(getResults());
	}

	/** Ends the run after the group in hand. */
	public void stop() {
		stopped = true;
	}

	public ReportBuilder getReport() {
		return report;
	}

	/** The histogram of each view's values, by view name. */
	public TreeMap getCounters() {
		return accumulator.getCounters();
	}

	/** The accepted groups, one a page. */
	public PageSource getResults() {
		return new IndexedList(collector.getResults());
	}

	public void fire() {
		shown = collector.getResults().size();
		view.handle(this);
	}

	public boolean hasAdditions() {
		return collector.getResults().size() > shown;
	}

	// a run only adds groups
	public boolean hasChanges() {
		return false;
	}

	public boolean hasRemovals() {
		return false;
	}

	public boolean hasMoves() {
		return false;
	}
}
