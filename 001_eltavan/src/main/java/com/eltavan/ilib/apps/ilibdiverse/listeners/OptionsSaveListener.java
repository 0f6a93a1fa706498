/*
 * Saves the application settings on each action, looking them up through the options host.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSaveListener implements ActionListener {
	private final OptionsHost owner;

	OptionsSaveListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().save();
	}

}
