/*
 * Refreshes the ComboHost on every item event, because the selected or deselected state in the
 * event is never checked.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemRefreshListener implements ItemListener {

	private final ComboHost owner;
	
	ItemRefreshListener(final ComboHost owner) {
		this.owner = owner;
	}
	
	public void itemStateChanged(ItemEvent e) { owner.refresh(); }
}
