/*
 * Calls the chooser's refresh on every key release, whichever key was released.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseRefreshListener extends KeyAdapter {
	private final HistogramChooser owner;

	KeyReleaseRefreshListener(HistogramChooser chooser) {
		owner = chooser;
	}

	public void keyReleased(KeyEvent e) {
		owner.refresh();
	}

}
