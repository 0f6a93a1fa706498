/*
 * On any action, shows the card in the host's card layout whose name matches the report card, then
 * asks the main window, reached through the shared application context, to refresh its view.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.ui.AppContext;

class CardShowListener implements ActionListener {
	private final CardHost owner;

	CardShowListener(CardHost cardHost) {
		owner = cardHost;
	}

	public void actionPerformed(ActionEvent e) {
		CardHost.getLayout(owner).show(
				CardHost.getContainer(owner),
				CardHost.getReportCard(owner).getName());
		AppContext.getInstance().getMainWindow().refreshView();
	}

}
