/*
 * On each action, asks the shared controller held by the Log singleton to update. The event's
 * details are not read.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.options.Log;

class UpdateActionListener implements ActionListener {
	
	private final ToolPanel owner;

	UpdateActionListener(ToolPanel tPanel) {
		owner = tPanel;
	}

	public void actionPerformed(ActionEvent e) {
		Log.getInstance().getController().update();
	}

}
