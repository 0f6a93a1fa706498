/*
 * Resets the host's settings on every action event; the event contents are never read.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsResetListener implements ActionListener {
	private final OptionsHost owner;

	OptionsResetListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().reset();
	}

}
