/*
 * Asks the combo host to show its menu on every action event, ignoring the event itself.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboMenuListener implements ActionListener {
	private final ComboHost owner;

	ComboMenuListener(ComboHost comboHost) {
		owner = comboHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showMenu();
	}

}
