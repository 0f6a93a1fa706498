/*
 * Clears the host's selector whenever the bound control fires an action, without looking at the
 * event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboClearListener implements ActionListener {
	private final ComboHost owner;

	ComboClearListener(ComboHost comboHost) {
		owner = comboHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSelector().clear();
	}

}
