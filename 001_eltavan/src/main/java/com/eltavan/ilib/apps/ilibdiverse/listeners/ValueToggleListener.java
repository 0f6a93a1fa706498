/*
 * On each action event, enables the search panel's value field exactly when its value check box is
 * selected, and disables it otherwise.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueToggleListener implements ActionListener {

	private final SearchPanel owner;
	
	ValueToggleListener(final SearchPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { SearchPanel.getValueField(owner).setEnabled(SearchPanel.getValueCheck(owner).isSelected()); }
}
