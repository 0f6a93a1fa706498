package com.eltavan.ilib.apps.ilibdiverse.metrics;

/** The combinations a Sampler draws from: a list of values for each position, and a test of a whole combination. */
public interface Domain {
	int size();

	int valueCount(int position);

	int[] values(int position);

	boolean accepts(int[] combination);
}
