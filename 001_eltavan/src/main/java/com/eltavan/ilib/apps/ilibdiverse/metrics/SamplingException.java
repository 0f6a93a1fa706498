package com.eltavan.ilib.apps.ilibdiverse.metrics;

/** Thrown when a Sampler finds no combination that its Domain accepts. */
public class SamplingException extends Exception {
	public SamplingException(String message) {
		super(message);
	}
}
