package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseRefreshListener extends KeyAdapter {
	private final KeyHost owner;

	KeyReleaseRefreshListener(KeyHost keyHost) {
		owner = keyHost;
	}

	public void keyReleased(KeyEvent e) {
		owner.refresh();
	}

}
