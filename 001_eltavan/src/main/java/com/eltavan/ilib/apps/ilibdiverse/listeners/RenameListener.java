/*
 * Turns each action event, such as a button press, into a renameSelected call on the ListPanel it
 * was built with.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameListener implements ActionListener {

	private final ListPanel owner;
	
	RenameListener(final ListPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.renameSelected(); }
}
