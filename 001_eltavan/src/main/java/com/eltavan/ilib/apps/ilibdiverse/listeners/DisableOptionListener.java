/*
 * Pushes the disable checkbox's state to the shared controller. It then enables the options
 * panel's inner panel exactly when that box is unchecked, so the controller and the panel stay in
 * step.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.options.Log;

class DisableOptionListener implements ActionListener {
	
	private final OptionsPanel owner;
	
	DisableOptionListener(OptionsPanel optionsPanel) {
		owner = optionsPanel;
	}


	public void actionPerformed(ActionEvent e) {
		Log.getInstance().getController().setOptionDisabled(
				OptionsPanel.getDisableCheckBox(owner).isSelected());
		owner.getPanel().setPanelEnabled(!OptionsPanel.getDisableCheckBox(owner).isSelected());
	}

}
