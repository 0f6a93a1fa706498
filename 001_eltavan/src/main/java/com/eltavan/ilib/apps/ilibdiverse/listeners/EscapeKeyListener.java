/*
 * Cancels the current edit through the static EditableListPanel.cancelEdit accessor when Escape is
 * pressed. Every other key is ignored.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {

	private final EditableListPanel owner;
	
	EscapeKeyListener(final EditableListPanel owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)	
			EditableListPanel.cancelEdit(owner);
	}
}
