package com.eltavan.ilib.base.filter;

/**
 * A character of a pattern that starts no token.
 */
public class LexerException extends Exception {

	public LexerException(String message, int column) {
		super(message);
	}
}
