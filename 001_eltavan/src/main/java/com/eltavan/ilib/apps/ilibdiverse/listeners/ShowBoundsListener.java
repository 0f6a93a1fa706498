/*
 * On each action event, asks the field panel, which ToolPanel takes from its CardHost, to show its
 * bounds.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBoundsListener implements ActionListener {
	
	private final ToolPanel owner;

	ShowBoundsListener(ToolPanel tPanel) {
		owner = tPanel;
	}

	public void actionPerformed(ActionEvent e) {
		ToolPanel.getFieldPanel(owner).showBounds();
	}

}
