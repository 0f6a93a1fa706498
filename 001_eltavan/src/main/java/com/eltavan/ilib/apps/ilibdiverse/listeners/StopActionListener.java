/*
 * On each action, stops the owning StartStopPanel through its static stop accessor.
 * StartActionListener does the matching start.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {

	private final StartStopPanel owner;
	
	StopActionListener(final StartStopPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { StartStopPanel.stop(owner); }
}
