package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	
	private final ControlPanel owner;
	
	ButtonActionListener(ControlPanel cPanel) {
		owner = cPanel;
	}

	public void actionPerformed(ActionEvent e) {
		owner.runAction();
	}

}
