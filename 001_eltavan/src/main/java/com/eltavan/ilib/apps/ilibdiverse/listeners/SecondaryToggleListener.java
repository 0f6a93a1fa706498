package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryToggleListener implements ActionListener {

	private final SearchPanel owner;
	
	SecondaryToggleListener(final SearchPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { SearchPanel.getSecondField(owner).setEnabled(SearchPanel.getSecondCheckBox(owner).isSelected()); }
}
