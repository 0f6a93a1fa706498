package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener {

	private final ListPanel owner;
	
	ActionTriggerListener(final ListPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) { owner.performAction(); }
}
