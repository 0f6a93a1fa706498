/*
 * Holds an accepted flag together with a label and a value string. Unless a label is passed in,
 * the flag picks one of two decoded static strings as the label, and the value always starts from
 * a third one.
 */
package com.eltavan.ilib.apps.ilibdiverse.metrics;

public class Choice {
	String label;
	/**
	 * The static block has already filled strings when the class loaded, so this initializer can
	 * read it.
	 */
	String value = strings[0];
	boolean accepted;

	public Choice(boolean accepted) {
		this.accepted = accepted;
		if (this.accepted) {
			this.label = strings[1];
		} else {
			this.label = strings[2];
		}
	}

	public Choice(boolean accepted, String label) {
		this.accepted = accepted;
		this.label = label;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}


	private static String[] strings;
	static {
		String[] String = { 
			decode(""), decode(""), decode("")
		};strings = String;
	}

	// Strings are stored XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		int[] key = { 4, 107, 7, 58, 19 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % 5];
		}
		return new String(chars).intern();
	}
}
