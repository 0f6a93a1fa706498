/*
 * When a component loses focus, hands its name to the DigitFilterHost. Every other focus event
 * keeps FocusAdapter's empty handling.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ComponentNameFocusAdapter extends FocusAdapter {

	private final DigitFilterHost owner;
	
	ComponentNameFocusAdapter(final DigitFilterHost owner) {
		this.owner = owner;
	}
	
	public void focusLost(FocusEvent e) { owner.fieldFocusLost(e.getComponent().getName()); }
}
