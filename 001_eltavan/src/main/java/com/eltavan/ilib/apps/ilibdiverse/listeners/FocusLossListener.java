package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLossListener extends FocusAdapter {
	private final FieldPanel owner;
	
	FocusLossListener(FieldPanel owner){
		this.owner = owner;
	}
	
	public void focusLost(FocusEvent e) {
		owner.commitValue(FieldPanel.getField(owner), FieldPanel.getFieldValue(owner));
	}
}
