/*
 * Sends the enable checkbox's state to the shared controller and enables the options panel's inner
 * panel to match. DisableOptionListener does the same with the value inverted.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.options.Log;

class EnableOptionListener implements ActionListener {
	
	private final OptionsPanel	owner;
	
	EnableOptionListener(OptionsPanel optionsPanel) {
		owner = optionsPanel;
	}

	public void actionPerformed(ActionEvent e) {
		Log.getInstance().getController().setOptionEnabled(
				OptionsPanel.getEnableCheckBox(owner).isSelected());
		owner.getPanel().setPanelEnabled(OptionsPanel.getEnableCheckBox(owner).isSelected());
	}

}
