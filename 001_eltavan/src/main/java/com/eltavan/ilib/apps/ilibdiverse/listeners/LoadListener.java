/*
 * Turns any action into a call to load on the controller obtained from the OptionsHost, without
 * reading the event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadListener implements ActionListener {

	private final OptionsHost owner;
	
	LoadListener(final OptionsHost owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.getController().load(); }
}
