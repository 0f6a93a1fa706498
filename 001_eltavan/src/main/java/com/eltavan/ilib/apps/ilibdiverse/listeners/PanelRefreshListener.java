/*
 * Refreshes the host panel every time the bound control fires an action, ignoring the event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelRefreshListener implements ActionListener {
	private final PanelHost owner;

	PanelRefreshListener(PanelHost panelHost) {
		owner = panelHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}

}
