/*
 * Turns off input on the host panel on each action by calling setInputEnabled with false.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelDisableListener implements ActionListener {
	private final PanelHost owner;

	PanelDisableListener(PanelHost panelHost) {
		owner = panelHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.setInputEnabled(false);
	}

}
