/*
 * On each action event, asks Log's shared instance for its display and shows that display.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.options.Log;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowLogListener implements ActionListener {
	private final MainWindow owner;

	ShowLogListener(MainWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		Log.getInstance().getDisplay().show();
	}
}
