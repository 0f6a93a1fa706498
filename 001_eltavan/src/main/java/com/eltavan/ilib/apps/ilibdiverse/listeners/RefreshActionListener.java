/*
 * On each action, asks the ControlPanel's tool panel to refresh itself. The details of the event
 * are ignored.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	private final ControlPanel owner;
	
	RefreshActionListener(ControlPanel cPanel) {
		owner = cPanel;
	}


	public void actionPerformed(ActionEvent e) {
		owner.getToolPanel().refresh();
	}
}
