/*
 * Calls the host controller's apply with false then true on each action, the reverse of the load
 * listener's arguments.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarSaveListener implements ActionListener {
	private final ToolbarHost owner;

	ToolbarSaveListener(ToolbarHost toolbarHost) {
		owner = toolbarHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getController().apply(false, true);
	}

}
