package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickForwarder extends MouseAdapter {
	private final MouseHost owner;

	MouseClickForwarder(MouseHost mouseHost) {
		owner = mouseHost;
	}

	public void mouseClicked(MouseEvent event) {
		owner.handleClick(event);
	}

}
