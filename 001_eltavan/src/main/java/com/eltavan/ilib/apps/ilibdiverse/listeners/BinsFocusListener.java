/*
 * When the bins field loses focus, commits the bin count, falling back to the last one on
 * non-numbers.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BinsFocusListener extends FocusAdapter {
	private final FieldPanel owner;
	
	BinsFocusListener(FieldPanel owner){
		this.owner = owner;
	}
	
	public void focusLost(FocusEvent e) {
		owner.commitBins(FieldPanel.getBinsField(owner), FieldPanel.getBinCount(owner));
	}
}
