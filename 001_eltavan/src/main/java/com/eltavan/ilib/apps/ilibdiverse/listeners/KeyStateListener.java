package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeyStateListener implements ActionListener {
	private final KeyHost owner;

	KeyStateListener(KeyHost keyHost) {
		owner = keyHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.toggle();
	}

}
