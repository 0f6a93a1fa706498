/*
 * Deactivates the host's settings on every action by calling setActive with false; the event
 * itself is not inspected.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionClearListener implements ActionListener {
	private final OptionsHost owner;

	OptionClearListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().setActive(false);
	}

}
