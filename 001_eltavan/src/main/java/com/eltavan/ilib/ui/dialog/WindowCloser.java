/*
 * Forwards a window-closing event to the owning DialogOwner by calling its close method.
 */
package com.eltavan.ilib.ui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloser extends WindowAdapter {
	private final DialogOwner owner;

	WindowCloser(DialogOwner owner) {
		this.owner = owner;
	}
	
	public void windowClosing(WindowEvent e) {
		owner.close();
	}
}
