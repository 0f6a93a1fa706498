/*
 * Calls the host controller's apply with true then false on each action, while the save listener
 * passes the reverse pair.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarLoadListener implements ActionListener {
	private final ToolbarHost owner;

	ToolbarLoadListener(ToolbarHost toolbarHost) {
		owner = toolbarHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getController().apply(true, false);
	}

}
