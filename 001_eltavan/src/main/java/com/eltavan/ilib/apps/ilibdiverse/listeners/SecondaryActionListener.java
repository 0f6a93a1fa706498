package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
	
	private final ToolPanel owner;

	SecondaryActionListener(ToolPanel tPanel) {
		owner = tPanel;
	}

	public void actionPerformed(ActionEvent e) {
		ToolPanel.getFieldPanel(owner).secondary();
	}

}
