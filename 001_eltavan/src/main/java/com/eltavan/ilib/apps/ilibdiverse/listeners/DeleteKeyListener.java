package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyListener extends KeyAdapter {

	private final MouseHost owner;
	
	DeleteKeyListener(final MouseHost owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_DELETE)	
			MouseHost.getCards(owner).deleteSelected();
	}
}
