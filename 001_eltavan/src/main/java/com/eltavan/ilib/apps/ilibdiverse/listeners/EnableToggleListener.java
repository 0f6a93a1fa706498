/*
 * On each action, enables or disables the SamplePanel's target component to match that panel's
 * enable checkbox.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener implements ActionListener {
	
	private final SamplePanel owner;

	EnableToggleListener(SamplePanel sPanel) {
		owner = sPanel;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getTarget().setEnabled(
				owner.getEnableCheckBox().isSelected());
	}

}
