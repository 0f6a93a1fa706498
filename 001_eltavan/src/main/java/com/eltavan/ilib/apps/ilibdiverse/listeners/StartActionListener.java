/*
 * On each action, starts the owning StartStopPanel through its static start accessor.
 * StopActionListener does the matching stop.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener {

	private final StartStopPanel owner;
	
	StartActionListener(final StartStopPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { StartStopPanel.start(owner); }
}
