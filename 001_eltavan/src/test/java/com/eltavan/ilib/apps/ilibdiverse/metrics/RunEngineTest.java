/*
 * Tests the run engine with no UI. groups() turns each molecule of two.sdf into a NodeGroup
 * carrying an empty "atom count" property. A HandlerChain of an Accumulator and logging Step
 * handlers processes those groups, and ReportBuilder records each result. The log and the
 * histogram then show which handlers were undone after a refusal. A Sampler draws combinations
 * from the fixed Grid domain to check that draws are even and that sampling gives up when no
 * combination is accepted.
 */
package com.eltavan.ilib.apps.ilibdiverse.metrics;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.eltavan.ilib.apps.ilibdiverse.settings.Accumulator;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.chart.ChartAxis;
import com.eltavan.ilib.chart.SampleSet;
import com.eltavan.ilib.io.readers.MoleculeReader;

/** The run engine: the handler chain and its rollback, the report's counts, the sampler's draws. */
class RunEngineTest {

	/** The molecules of two.sdf (6 and 2 heavy atoms), one group each, with the atom count view. */
	static Vector groups() throws Exception {
		Vector groups = new Vector();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				RunEngineTest.class.getResourceAsStream("/com/eltavan/ilib/base/two.sdf")))) {
			MoleculeReader reader = new MoleculeReader(false, false);
			// Reads until the reader returns null at the end of the stream.
			for (Object m = reader.read(in); m != null; m = reader.read(in))
				groups.add(new NodeGroup((com.eltavan.ilib.base.Molecule) m).setProperty("atom count", ""));
		}
		return groups;
	}

	/** A handler that logs what it does, and refuses the groups of the given name. */
	static class Step extends Handler {
		/**
		 * With refused null the handler accepts every group, since equals(null) is false.
		 */
		final String name, refused;
		final StringBuffer log;

		Step(String name, String refused, StringBuffer log) {
			this.name = name;
			this.refused = refused;
			this.log = log;
		}

		public Choice process(NodeGroup nodes) {
			log.append(name).append('+');
			// The group is accepted unless its name is the refused one. The reason text is set in
			// both cases.
			Choice choice = new Choice(!nodes.getName().equals(refused));
			choice.setValue("too many atoms");
			return choice;
		}

		public void undo(NodeGroup nodes) {
			log.append(name).append('-');
		}
	}

	/**
	 * Reads the histogram count at each given value through ChartAxis, truncating each float count
	 * to an int.
	 */
	static int[] bins(SampleSet set, float... at) {
		ChartAxis axis = new ChartAxis(set);
		int[] bins = new int[at.length];
		for (int i = 0; i < at.length; i++)
			bins[i] = (int) axis.evaluate(at[i]);
		return bins;
	}

	@Test
	void aRefusedGroupRollsBackOnlyTheHandlersBeforeTheOneThatRefused() throws Exception {
		Vector groups = groups();
		StringBuffer log = new StringBuffer();
		Accumulator counts = new Accumulator(2);
		HandlerChain chain = new HandlerChain();
		// The Accumulator is first in the chain, so its tick comes before any Step and has to be
		// undone when a later handler refuses.
		chain.addHandler(counts);
		chain.addHandler(new Step("a", null, log));
		chain.addHandler(new Step("b", "cyclohexane", log));
		chain.addHandler(new Step("c", null, log));

		ReportBuilder report = new ReportBuilder();
		for (int i = 0; i < groups.size(); i++)
			report.recordResult(chain.process((NodeGroup) groups.get(i)));
		// Trace: cyclohexane logs a+, then b+ refuses and a- is logged. methylammonium then logs
		// a+b+c+, and neither b nor c is ever undone.
		assertEquals("a+b+a-a+b+c+", log.toString(), "b refused cyclohexane: a is undone, b itself and c are not");
		assertEquals(1, report.getCount(), "accepted");
		assertEquals(1, report.total(), "refused, counted by reason");

		SampleSet atoms = (SampleSet) counts.getCounters().get("atom count");
		// Only methylammonium's count of 2 is left, because cyclohexane's 6 was undone when b
		// refused it.
		assertArrayEquals(new int[] { 1, 0 }, bins(atoms, 2, 6), "the refused group's value is ticked off the histogram");
	}

	/** Positions of 4, 2 and 3 values; it accepts what the test says. */
	static class Grid implements Domain {
		/**
		 * The positions hold 4, 2 and 3 values, and each value doubles as its own index in the
		 * test's count arrays.
		 */
		final int[][] values = { { 10, 20, 30, 40 }, { 0, 1 }, { 7, 8, 9 } };
		boolean any = true;

		public int size() {
			return values.length;
		}

		public int valueCount(int position) {
			return values[position].length;
		}

		public int[] values(int position) {
			return values[position];
		}

		public boolean accepts(int[] combination) {
			return any;
		}
	}

	@Test
	void theSamplerDrawsEachValueEvenlyAndGivesUpWhenNoneIsAccepted() throws Exception {
		Grid grid = new Grid();
		Sampler sampler = new Sampler(grid);
		int draws = 60000;
		// The arrays are sized one past each position's largest value (40, 1, 9), since the
		// sampled values index them directly.
		int[][] counts = { new int[41], new int[2], new int[10] };
		for (int n = 0; n < draws; n++) {
			int[] sample = sampler.sample();
			for (int j = 0; j < sample.length; j++)
				counts[j][sample[j]]++;
		}
		for (int j = 0; j < grid.size(); j++)
			for (int value : grid.values(j)) {
				double share = counts[j][value] / (double) draws;
				// Expected shares are 1/4, 1/2 and 1/3, allowing 0.01 either way over 60000 draws.
				assertEquals(1.0 / grid.valueCount(j), share, 0.01, "position " + j + " value " + value + " " + Arrays.toString(counts[j]));
			}

		grid.any = false;
		// With no combination ever accepted, sampling throws instead of looping.
		assertThrows(SamplingException.class, sampler::sample);
	}
}
