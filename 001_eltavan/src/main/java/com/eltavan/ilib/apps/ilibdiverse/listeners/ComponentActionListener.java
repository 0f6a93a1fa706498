/*
 * Passes the name of the component that fired an action to the DigitFilterHost. The event source
 * must be a Component, or the cast fails.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener implements ActionListener {

	private final DigitFilterHost owner;
	
	ComponentActionListener(final DigitFilterHost owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.fieldActionPerformed(((Component) e.getSource()).getName()); }
}
