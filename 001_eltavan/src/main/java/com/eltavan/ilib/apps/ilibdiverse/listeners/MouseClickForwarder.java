/*
 * Forwards every mouse click event, unchanged, to the drawing panel's click handler; other mouse
 * events are ignored.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickForwarder extends MouseAdapter {
	private final DrawingPanel owner;

	MouseClickForwarder(DrawingPanel panel) {
		owner = panel;
	}

	public void mouseClicked(MouseEvent event) {
		owner.handleClick(event);
	}

}
