/*
 * On each action, asks the application context's main window to let the user choose a file and
 * read it.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.ui.AppContext;

class OpenFileListener implements ActionListener {
	private final ComboHost owner;

	OpenFileListener(ComboHost comboHost) {
		owner = comboHost;
	}

	public void actionPerformed(ActionEvent e) {
		AppContext.getInstance().getMainWindow().open();
	}

}
