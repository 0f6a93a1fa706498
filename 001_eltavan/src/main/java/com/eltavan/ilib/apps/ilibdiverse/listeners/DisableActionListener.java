/*
 * When the bound action fires, switches off the controller that ToolPanel.getController returns
 * for the owning panel by calling setActive(false).
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener {
	private final ToolPanel owner;

	DisableActionListener(ToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		ToolPanel.getController(owner).setActive(false);
	}
}
