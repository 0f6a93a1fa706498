/*
 * Asks the session host to show its help whenever the bound control fires an action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SessionHelpListener implements ActionListener {
	private final SessionHost owner;

	SessionHelpListener(SessionHost sessionHost) {
		owner = sessionHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showHelp();
	}

}
