/*
 * When the bound action fires, calls enable(true, true) on the controller that
 * ToolPanel.getController returns for the owning panel.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener implements ActionListener {
	private final ToolPanel owner;

	EnableActionListener(ToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		ToolPanel.getController(owner).enable(true, true);
	}
}
