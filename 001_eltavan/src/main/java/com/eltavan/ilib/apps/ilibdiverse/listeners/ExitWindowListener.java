/*
 * When the user closes the ExitDialog's window, calls the dialog's static exit routine and passes
 * it the code 10.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowListener extends WindowAdapter {
	
	private final ExitDialog owner;

	ExitWindowListener(ExitDialog eDialog) {
		owner = eDialog;
	}

	public void windowClosing(WindowEvent e) {
		ExitDialog.exit(owner, 10);
	}

}
