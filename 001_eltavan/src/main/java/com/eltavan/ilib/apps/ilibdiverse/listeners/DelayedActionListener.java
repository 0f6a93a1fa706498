package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelayedActionListener implements ActionListener {
	private final ExitDialog owner;

	DelayedActionListener(ExitDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent arg0) {
		ExitDialog.setDelay(owner, 10);
	}
}
