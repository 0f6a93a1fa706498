package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableHandlerListener implements ActionListener {

	private final OptionsHost owner;
	
	EnableHandlerListener(final OptionsHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getHandler().setActive(true);
	}
}
