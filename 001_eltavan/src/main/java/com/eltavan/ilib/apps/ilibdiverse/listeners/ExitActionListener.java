/*
 * Exit button action that schedules the program's end 10 milliseconds later through the dialog's
 * one-shot timer.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
	private final ExitDialog owner;

	ExitActionListener(ExitDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		ExitDialog.exitAfter(owner, 10);
	}
}
