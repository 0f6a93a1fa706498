/*
 * When a field of its panel loses the focus, this listener hands the panel's name, bins and unit
 * fields to the panel's update method.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldsFocusListener extends FocusAdapter {
	
	private final FieldPanel owner;

	FieldsFocusListener(FieldPanel fPanel) {
		owner = fPanel;
	}

	public void focusLost(FocusEvent e) {
		// Runs on every loss of focus, whether or not the text changed.
		owner.update(FieldPanel.getNameField(owner), FieldPanel.getBinsField(owner), FieldPanel.getUnitField(owner));
	}


}
