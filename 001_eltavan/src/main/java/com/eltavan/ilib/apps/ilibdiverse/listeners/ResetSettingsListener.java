/*
 * On each action, resets the settings held by the Log singleton and then marks them inactive.
 * Because the reset runs first, the active flag always ends up false, whatever the reset left in
 * it.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.options.Log;

class ResetSettingsListener implements ActionListener {

	private final SessionHost owner;
	
	ResetSettingsListener(final SessionHost owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Log.getInstance().getSettings().reset();
		Log.getInstance().getSettings().setActive(false);
	}
}
