package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener extends KeyAdapter {
	private final KeyHost owner;

	KeyReleaseListener(KeyHost keyHost) {
		owner = keyHost;
	}

	public void keyReleased(KeyEvent e) {
		owner.refresh();
	}

}
