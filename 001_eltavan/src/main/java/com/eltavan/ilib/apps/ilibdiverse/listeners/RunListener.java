/*
 * Starts a run on the ControlPanel given at construction each time its action fires; the event is
 * not read.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunListener implements ActionListener {
	
	private final ControlPanel owner;
	
	RunListener(ControlPanel cPanel) {
		owner = cPanel;
	}

	public void actionPerformed(ActionEvent e) {
		owner.startRun();
	}

}
