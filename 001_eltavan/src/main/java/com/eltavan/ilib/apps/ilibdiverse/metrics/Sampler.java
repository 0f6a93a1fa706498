/*
 * Draws random assignments from a Domain: each position j takes a uniformly chosen entry of
 * values(j), using an index below valueCount(j). Rounds repeat until the domain accepts a sample,
 * return null once cancelled, or throw after too many rejections. The random generator comes from
 * Log's shared random source.
 */
package com.eltavan.ilib.apps.ilibdiverse.metrics;

import com.eltavan.ilib.options.Log;

import java.util.Random;

public class Sampler {
	Domain domain;
	Random random;
	/**
	 * Volatile, so a cancel call from another thread is seen by the sampling loop.
	 */
	private volatile boolean cancelled;

	public Sampler(Domain domain) {
		this.random = Log.getInstance().getRandomSource().getRandom();
		this.cancelled = false;
		this.domain = domain;
	}

	public int[] sample() throws SamplingException {
		// The same array is refilled each round and is the object finally returned.
		int[] sample = new int[this.domain.size()];
		for (int attempts = 0;;) {
			for (int j = 0; j < sample.length; ++j) {
				int possibleValue = this.random.nextInt(this.domain.valueCount(j));
				sample[j] = this.domain.values(j)[possibleValue];
				// This exits only the fill loop, so later entries keep the previous round's
				// values.
				if (MetricsFlags.stopRequested) {
					break;
				}
			}

			if (this.domain.accepts(sample)) {
				return sample;
			}

			// Acceptance is checked first, so an accepted sample is returned even after
			// cancellation.
			if (this.cancelled) {
				return null;
			}

			// The post-increment means the loop gives up after 10,000,001 rejected rounds.
			if (attempts++ >= 10000000) {
				break;
			}

		}

		throw new SamplingException(message);
	}

	public void cancel() {
		this.cancelled = true;
	}


	private static String message;
	static {
		String String = decode("");
		message = String;
	}

	// Strings are stored XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		int[] key = { 78, 109, 109, 73, 44 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % 5];
		}
		return new String(chars).intern();
	}
}
