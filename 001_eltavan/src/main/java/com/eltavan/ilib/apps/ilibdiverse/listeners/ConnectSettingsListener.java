/*
 * Action listener that connects the shared settings model, fetched through the Log singleton, on
 * each action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.options.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectSettingsListener implements ActionListener
{
	private final SessionHost target;
	
	
	
	ConnectSettingsListener(SessionHost target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		Log.getInstance().getSettingsModel().connect();
	}
}
