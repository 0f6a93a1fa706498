/*
 * On each action, sets the owning ListPanel's selected index to -1, without reading the event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetIndexListener implements ActionListener {

	private final ListPanel owner;
	
	ResetIndexListener(final ListPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.setSelectedIndex(-1); }
}
