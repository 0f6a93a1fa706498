/*
 * Checked exception a block decoder throws, with an optional cause.
 */
package com.eltavan.ilib.apps.ilibdiverse.codec;

public class DecodingException extends Exception {
	public DecodingException(String message) {
		super(message);
	}

	public DecodingException(String message, Throwable cause) {
		super(message, cause);
	}
}
