/*
 * Refreshes the histogram chooser each time a key is released over the listened component.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener extends KeyAdapter {
	private final HistogramChooser owner;

	KeyReleaseListener(HistogramChooser chooser) {
		owner = chooser;
	}

	public void keyReleased(KeyEvent e) {
		owner.refresh();
	}

}
