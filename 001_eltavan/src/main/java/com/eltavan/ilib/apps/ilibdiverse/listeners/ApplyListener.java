/*
 * Turns any action into a call to apply on the controller that the owning ListPanel returns,
 * without reading the event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

	private final ListPanel owner;
	
	ApplyListener(final ListPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.getController().apply(); }
}
