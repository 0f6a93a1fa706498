/*
 * Looks up the host's session through the static accessor and closes it on each action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SessionCloseListener implements ActionListener {
	private final SessionHost owner;

	SessionCloseListener(SessionHost sessionHost) {
		owner = sessionHost;
	}

	public void actionPerformed(ActionEvent e) {
		SessionHost.getSession(owner).close();
	}

}
