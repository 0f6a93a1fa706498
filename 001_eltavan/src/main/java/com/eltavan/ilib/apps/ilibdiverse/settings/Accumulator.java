/*
 * Collects a series of sampled values for each name. Each evaluate call walks the instantiated
 * bindings of a node group and appends each binding's value to the SampleSet keyed by the
 * binding's name, and tick removes the latest value again. The first evaluate creates any missing
 * SampleSets, sized by capacity, before adding values. Callers share the map through getCounters.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.apps.ilibdiverse.metrics.Choice;
import com.eltavan.ilib.apps.ilibdiverse.model.Expr;
import com.eltavan.ilib.apps.ilibdiverse.metrics.Metric;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.chart.SampleSet;

import java.util.Iterator;
import java.util.TreeMap;

public class Accumulator extends Metric {
	private int capacity;
	/**
	 * Keyed by binding name and kept sorted by TreeMap. Counters added through addCounter or the
	 * map constructor survive initialize, which only fills in names that are absent.
	 */
	private TreeMap counters;
	private boolean firstPass;
	/**
	 * One static instance is returned by every evaluate call of every Accumulator, so the result
	 * carries no per-call data.
	 */
	private static Choice sharedResult = new Choice(true);
    
	public Accumulator(int capacity) {
		this.firstPass = true;
		this.capacity = capacity;
		this.counters = new TreeMap();
	}

	public Accumulator(TreeMap counters) {
		this.firstPass = true;
		this.capacity = 0;
		this.counters = counters;
		// Capacity is taken from the first SampleSet's value array. An empty map leaves it at 0,
		// so SampleSets later created by initialize or addCounter get capacity 0.
		if ( counters.size() > 0 )
			this.capacity = ((SampleSet) counters.values().iterator().next()).getValues().length;
	}

    
	public Choice evaluate(NodeGroup nodes) {
		if ( firstPass )
			this.initialize(nodes);		
		// Lookups rely on initialize having registered each name on the first call; names are not
		// registered again on later calls.
		Iterator it = nodes.instantiateAll().values().iterator();
		while ( it.hasNext() ) {
			ElementBinding next = (ElementBinding) it.next();
			SampleSet target = (SampleSet) counters.get(next.getName());
			target.addValue(next.getValue());
			// AppContext.stopped is checked after each value, so a stop request can leave some
			// counters one value behind the others.
			if (AppContext.stopped) break;
		}
		return sharedResult;
	}
	
	private void initialize(NodeGroup nodes) {
		// Cleared before the loop, so a stop during this first pass is not retried and names not
		// yet visited stay unregistered.
		this.firstPass = false;
		Iterator it = nodes.instantiateAll().values().iterator();
		while ( it.hasNext() ) {
			ElementBinding next = (ElementBinding) it.next();
			if ( counters.get(next.getName()) == null ) {
				SampleSet target = new SampleSet(this.capacity, next.getName());
				counters.put(next.getName(), target);
			}
			if (AppContext.stopped) break;
		}
	}

	/**
	 * Registers a counter for the given label, replacing any existing one.
	 */
	public void addCounter(String label, Expr expr) {
		SampleSet set = new SampleSet(this.capacity, label, expr);
		counters.put(label, set);
	}


	public TreeMap getCounters() {
		return this.counters;
	}

	/**
	 * Removes the last recorded value from the counter of each binding.
	 */
	public void tick(NodeGroup nodes) {
		Iterator it = nodes.instantiateAll().values().iterator();
		while ( it.hasNext() ) {
			ElementBinding next = (ElementBinding) it.next();
			SampleSet target = (SampleSet) counters.get(next.getName());
			// Undoes one evaluate step for each binding in the group, using the same
			// name-to-counter lookup as evaluate.
			target.removeLast();
			if (AppContext.stopped) break;
		}
	}
}
