/*
 * Copies the state of the options host's Checked box into the settings, then refreshes the
 * settings so the new state takes effect.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCheckedListener implements ActionListener {
	private final OptionsHost owner;

	OptionsCheckedListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		// The value is set before the refresh, so the refresh already sees the new checked state.
		owner.getSettings().setChecked(OptionsHost.getCheckBox(owner).isSelected());
		owner.getSettings().refresh();
	}

}
