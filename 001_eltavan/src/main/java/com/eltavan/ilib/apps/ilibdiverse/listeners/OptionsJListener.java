package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsJListener implements ActionListener {
	private final OptionsHost owner;

	OptionsJListener(OptionsHost optionsHost) {
		owner = optionsHost;
	}

	public void actionPerformed(ActionEvent e) {
		owner.getSettings().save();
	}

}
