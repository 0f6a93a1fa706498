/*
 * Brings the histogram card to the front of the host's card layout, refreshes the host, and only
 * after that refreshes the main window's view, so the window update follows the host refresh.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.ui.AppContext;

class CardShowRefreshListener implements ActionListener {
	private final CardHost owner;

	CardShowRefreshListener(CardHost cardHost) {
		owner = cardHost;
	}

	public void actionPerformed(ActionEvent e) {
		CardHost.getLayout(owner).show(
				CardHost.getContainer(owner),
				CardHost.getHistogramCard(owner).getName());
		owner.refresh();
		AppContext.getInstance().getMainWindow().refreshView();
	}

}
