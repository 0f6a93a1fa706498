/*
 * When a bound field loses focus, sends both the min and max fields to the panel's bounds check.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BoundsFocusListener extends FocusAdapter {
	
	private final FieldPanel owner;

	BoundsFocusListener(FieldPanel fPanel) {
		owner = fPanel;
	}

	public void focusLost(FocusEvent e) {
		owner.update(FieldPanel.getMinField(owner), FieldPanel.getMaxField(owner));
	}


}
