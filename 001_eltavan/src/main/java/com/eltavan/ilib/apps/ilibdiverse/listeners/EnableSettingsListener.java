/*
 * On each action, marks the settings object held by the Log singleton as active, whatever the
 * event or its source.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.options.Log;

class EnableSettingsListener implements ActionListener {

	private final SessionHost owner;
	
	EnableSettingsListener(final SessionHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Log.getInstance().getSettings().setActive(true);
	}
}
