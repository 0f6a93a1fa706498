/*
 * Relays each action event to the listeners registered on the OptionsPanel, in the order
 * getListeners yields them. It stops after the first when Flags.controlFlag is nonzero.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListenerBroadcaster implements ActionListener {
	
	private final OptionsPanel owner;
	
	ListenerBroadcaster(OptionsPanel optionsPanel) {
		owner = optionsPanel;
	}

	public void actionPerformed(ActionEvent e) {
		for (ActionListener l : OptionsPanel.getListeners(owner)) {
			l.actionPerformed(e);
			if (Flags.controlFlag != 0)
				break;
		}
	}

}
