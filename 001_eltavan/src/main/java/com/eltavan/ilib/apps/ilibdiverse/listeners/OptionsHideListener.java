/*
 * Hides the options of the host's settings by passing false to setOptionsVisible whenever the
 * control fires an action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsHideListener implements ActionListener {
	private final OptionsHost owner;

	OptionsHideListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().setOptionsVisible(false);
	}

}
