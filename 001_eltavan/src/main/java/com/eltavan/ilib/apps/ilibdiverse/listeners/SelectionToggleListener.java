/*
 * On each action, copies the checked state of the OptionsHost's selection check box into the
 * controller's selection-enabled flag.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionToggleListener implements ActionListener {

	private final OptionsHost owner;
	
	SelectionToggleListener(final OptionsHost owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.getController().setSelectionEnabled(OptionsHost.getSelectionCheckBox(owner).isSelected()); }
}
