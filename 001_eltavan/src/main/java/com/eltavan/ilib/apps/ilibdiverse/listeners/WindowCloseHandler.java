/*
 * When the user tries to close the main window, calls the window's exit method, so closing goes
 * through that method rather than default handling.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
	
	private final MainWindow owner;

	WindowCloseHandler(MainWindow mWindow) {
		owner = mWindow;
	}

	public void windowClosing(WindowEvent e) {
		owner.exit();
	}


}
