/*
 * Each action event toggles the HistogramChooser given at construction; the details of the event
 * are not read.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHideListener implements ActionListener {
	private final HistogramChooser owner;

	ShowHideListener(HistogramChooser chooser) {
		owner = chooser;
	}

	public void actionPerformed(ActionEvent e) {
		owner.toggle();
	}

}
