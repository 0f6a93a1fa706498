/*
 * Passes the combo box's current selection to the host's selector on each action; the selected
 * item must be a String or null, since it is cast first.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
	private final ComboHost owner;

	ComboSelectionListener(ComboHost comboHost) {
		owner = comboHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSelector().select((String) owner.getComboBox()
				.getSelectedItem());
	}

}
