/*
 * A task that writes a log line holding a string decoded in the static initializer, then calls
 * apply on the application context captured by Task.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.options.Log;

public class StartupTask extends Task {
	private final static String serviceKey;

	public StartupTask() {
    }

    public void execute() {
    	// Logging comes before apply, so the line is written even if apply throws.
    	Log.info(serviceKey);
    	manager.apply();
    }

	// XOR-decodes an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    static {
    	serviceKey = decode("");
    }

}
