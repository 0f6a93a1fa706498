package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableToggleListener2 implements ActionListener {

	private final SearchPanel owner;
	
	EnableToggleListener2(final SearchPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { SearchPanel.getFirstField(owner).setEnabled(SearchPanel.getFirstCheckBox(owner).isSelected()); }
}
