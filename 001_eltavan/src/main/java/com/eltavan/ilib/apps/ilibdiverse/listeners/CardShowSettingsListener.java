/*
 * Switches the host's card layout to the settings card, found by that card's component name, and
 * then refreshes the main window's view through the shared application context.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.ui.AppContext;

class CardShowSettingsListener implements ActionListener {
	private final CardHost owner;

	CardShowSettingsListener(CardHost cardHost) {
		owner = cardHost;
	}

	public void actionPerformed(ActionEvent e) {
		CardHost.getLayout(owner).show(
				CardHost.getContainer(owner),
				CardHost.getSettingsCard(owner).getName());
		AppContext.getInstance().getMainWindow().refreshView();
	}

}
