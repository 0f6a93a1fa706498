package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLossHandler extends FocusAdapter {
	
	private final FieldPanel owner;

	FocusLossHandler(FieldPanel fPanel) {
		owner = fPanel;
	}

	public void focusLost(FocusEvent e) {
		owner.update(FieldPanel.getNameField(owner), FieldPanel.getValueField(owner), FieldPanel.getUnitField(owner));
	}


}
