/*
 * On each action, gets the owner's session through the static SessionHost.getSession accessor and
 * confirms it.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {

	private final SessionHost owner;
	
	ConfirmListener(final SessionHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		SessionHost.getSession(owner).confirm();
	}
}
