/*
 * Passes every key-typed event, unchanged, to the group viewer's typed-key handler.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypedKeyForwarder extends KeyAdapter {
	private final GroupViewer owner;

	TypedKeyForwarder(GroupViewer viewer) {
		owner = viewer;
	}

	public void keyTyped(KeyEvent e) {
		owner.handleTyped(e);
	}
	
}
