/*
 * On each press, calls refresh on the settings returned by RefreshPanel's static getSettings,
 * which reads them from Log's shared instance.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowRefreshListener implements ActionListener {

	private final RefreshPanel owner;
	
	WindowRefreshListener(final RefreshPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		RefreshPanel.getSettings().refresh();
	}
}
