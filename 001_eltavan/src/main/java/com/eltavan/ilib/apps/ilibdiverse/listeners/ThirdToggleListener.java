package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdToggleListener implements ActionListener {

	private final SearchPanel owner;
	
	ThirdToggleListener(final SearchPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { SearchPanel.getThirdField(owner).setEnabled(SearchPanel.getThirdCheckBox(owner).isSelected()); }
}
