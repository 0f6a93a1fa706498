/*
 * Collects written items in memory. Every NodeGroup passed to addItem is appended to a Vector,
 * which callers read with getResults and empty with clearResults. Nothing is written to a file, so
 * flush and close do nothing, and getFile and getPending return null. The label is decoded once in
 * the static initializer.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.output.ItemWriter;
import com.eltavan.ilib.output.OutputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class Collector implements ItemWriter {
	/**
	 * Package-visible and handed out directly by getResults, so callers see later additions and
	 * clearResults.
	 */
	Vector results = new Vector();
	private static final String label;

	public void addItem(NodeGroup nodes) throws OutputException {
		results.add(nodes);
	}

	public Vector getPending() {
		return null;
	}

	public Vector getResults() {
		return results;
	}

	public void clearResults() {
		results.clear();
	}

	public void flush() {
	}

	public File getFile() {
		return null;
	}

	public String getLabel() {
		return label;
	}

	public void close() throws IOException {
	}

	// XOR-decodes an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 65;
				break;
			}
			// Uses the same index-mod-5 XOR cycle as the other settings classes, with this class's
			// own keys.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		label = decode("");
	}
}
