package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener implements ActionListener {
	
	private final ToolPanel owner;
	
	ViewActionListener(ToolPanel tPanel) {
		owner = tPanel;
	}

	public void actionPerformed(ActionEvent e) {
		ToolPanel.getFieldPanel(owner).view();
	}

}
