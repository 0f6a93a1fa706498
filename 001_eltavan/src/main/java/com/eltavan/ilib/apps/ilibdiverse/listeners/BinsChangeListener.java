package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BinsChangeListener implements ChangeListener {
	private final KeyHost owner;

	BinsChangeListener(KeyHost keyHost) {
		owner = keyHost;
	}

	public void stateChanged(ChangeEvent event) {
		owner.update();
	}

}
