/*
 * Asks its card host to refresh each time the bound control fires an action; the event is never
 * read.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CardRefreshListener implements ActionListener {
	private final CardHost owner;

	CardRefreshListener(CardHost cardHost) {
		owner = cardHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}

}
