/*
 * Consumes each typed character that is neither a digit nor an ISO control character, so only
 * digits and keys such as backspace reach the component.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DigitOnlyKeyFilter extends KeyAdapter {
	private final DigitFilterHost owner;

	DigitOnlyKeyFilter(DigitFilterHost filterHost) {
		owner = filterHost;
	}

	public void keyTyped(KeyEvent event) {
		if (!Character.isDigit(event.getKeyChar())
				&& !Character.isISOControl(event.getKeyChar())) {
			event.consume();
		}
	}
}
