package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener implements ActionListener {
	
	private final SettingsPanel owner;

	EnableToggleListener(SettingsPanel sPanel) {
		owner = sPanel;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getTarget().setEnabled(
				owner.getEnableCheckBox().isSelected());
	}

}
