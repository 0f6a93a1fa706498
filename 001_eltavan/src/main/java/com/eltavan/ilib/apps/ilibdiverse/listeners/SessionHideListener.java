/*
 * Hides the host's session on each action, passing a command name computed once when the class
 * loads by XORing a constant against a repeating five-value key.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SessionHideListener implements ActionListener {
	private final SessionHost owner;
	private static String commandName;

	static {
		commandName = decode("");
	}

	/** XOR-decodes an obfuscated string constant with a five-value key. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Index i uses key slot i % 5; for example index 6 gives 1, so that character is XORed
			// with 100.
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 48;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	SessionHideListener(SessionHost sessionHost) {
		owner = sessionHost;
	}

	public void actionPerformed(ActionEvent e) {
		SessionHost.getSession(owner).hide(commandName);
	}

}
