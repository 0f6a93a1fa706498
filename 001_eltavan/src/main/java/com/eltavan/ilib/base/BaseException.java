/*
 * A checked exception whose no-argument form passes a shared static message to Exception.
 */
package com.eltavan.ilib.base;

public class BaseException extends Exception {
	static private String message = "".intern();
	public BaseException() {
		super(message);
		}

	public BaseException(String s) {
		super(s);
		}
	}
