package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {

	private final RefreshPanel owner;
	
	RefreshActionListener2(final RefreshPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		RefreshPanel.getController().refresh();
	}
}
