/*
 * Deletes the selected cards of the owning DrawingPanel when Delete is pressed, and ignores every
 * other key press.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyListener extends KeyAdapter {

	private final DrawingPanel owner;
	
	DeleteKeyListener(final DrawingPanel owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_DELETE)	
			DrawingPanel.getCards(owner).deleteSelected();
	}
}
