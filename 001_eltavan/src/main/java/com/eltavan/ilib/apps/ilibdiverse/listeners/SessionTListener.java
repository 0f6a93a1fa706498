package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SessionTListener implements ActionListener {
	private final SessionHost owner;

	SessionTListener(SessionHost sessionHost) {
		owner = sessionHost;
	}

	public void actionPerformed(ActionEvent e) {
		SessionHost.getSession(owner).connect();
	}

}
