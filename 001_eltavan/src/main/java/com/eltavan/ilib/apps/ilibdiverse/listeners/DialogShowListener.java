/*
 * Shows the host's dialog whenever the bound control fires an action; the event is not inspected.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogShowListener implements ActionListener {
	private final DialogHost owner;

	DialogShowListener(DialogHost dialogHost) {
		owner = dialogHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showDialog();
	}

}
