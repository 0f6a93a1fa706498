/*
 * Makes the options of the host's settings visible by passing true to setOptionsVisible on each
 * action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsShowListener implements ActionListener {
	private final OptionsHost owner;

	OptionsShowListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().setOptionsVisible(true);
	}

}
