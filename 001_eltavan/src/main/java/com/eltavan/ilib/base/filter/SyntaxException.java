package com.eltavan.ilib.base.filter;

/**
 * A pattern that cannot be parsed.
 */
public class SyntaxException extends Exception {

	public static boolean stopped;

	public SyntaxException(String message, int position) {
		super(message);
	}
}
