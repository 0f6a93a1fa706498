/*
 * On each action event, takes the Session from the SessionHost through its static getter and moves
 * that session to the connected state.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SessionConnectListener implements ActionListener {
	private final SessionHost owner;

	SessionConnectListener(SessionHost sessionHost) {
		owner = sessionHost;
	}

	public void actionPerformed(ActionEvent e) {
		SessionHost.getSession(owner).connect();
	}

}
