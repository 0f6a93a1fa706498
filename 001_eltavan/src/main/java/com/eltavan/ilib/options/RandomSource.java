package com.eltavan.ilib.options;

import java.util.Random;

/** The program's one source of random numbers. */
public class RandomSource {

	private final Random random = new Random();

	public Random getRandom() {
		return random;
	}
}
