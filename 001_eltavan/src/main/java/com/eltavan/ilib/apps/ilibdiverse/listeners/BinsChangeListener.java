/*
 * Change listener that updates its histogram chooser on every state change it hears.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BinsChangeListener implements ChangeListener {
	private final HistogramChooser owner;

	BinsChangeListener(HistogramChooser chooser) {
		owner = chooser;
	}

	public void stateChanged(ChangeEvent event) {
		owner.update();
	}

}
