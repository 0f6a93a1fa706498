/*
 * On each action event, enables the search panel's type field exactly when its type check box is
 * selected, and disables it otherwise.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeToggleListener implements ActionListener {

	private final SearchPanel owner;
	
	TypeToggleListener(final SearchPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { SearchPanel.getTypeField(owner).setEnabled(SearchPanel.getTypeCheck(owner).isSelected()); }
}
