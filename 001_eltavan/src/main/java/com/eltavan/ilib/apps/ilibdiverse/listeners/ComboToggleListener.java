/*
 * On each item state change, syncs the host first and then copies the check box's selection state
 * into the selector's checked flag.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboToggleListener implements ItemListener {
	private final ComboHost owner;

	ComboToggleListener(ComboHost comboHost) {
		owner = comboHost;
	}

	public void itemStateChanged(ItemEvent event) {
		ComboHost.sync(owner);
		owner.getSelector().setChecked(ComboHost.getCheckBox(owner).isSelected());
	}

}
