package com.eltavan.ilib.base.filter;

/**
 * A pattern that cannot be parsed.
 */
public class SyntaxException extends Exception {

	public static boolean stopped;

	/** the column of the error, -1 if unknown */
	public final int position;

	public SyntaxException(String message, int position) {
		super(message);
		this.position = position;
	}
}
