/*
 * Sets the controller active on each action; it only ever sets true, never false.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsEnableListener implements ActionListener {

	private final OptionsHost owner;
	
	OptionsEnableListener(final OptionsHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getController().setActive(true);
	}
}
