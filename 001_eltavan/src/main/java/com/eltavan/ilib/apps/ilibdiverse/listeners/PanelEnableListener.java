/*
 * Turns on input on the host panel on each action by calling setInputEnabled with true.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelEnableListener implements ActionListener {
	private final PanelHost owner;

	PanelEnableListener(PanelHost panelHost) {
		owner = panelHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.setInputEnabled(true);
	}

}
