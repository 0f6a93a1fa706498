/*
 * Passes each action event on to the host's save method and does not look at the event itself.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener
{
	private final SessionHost target;
	
	
	
	SaveActionListener(SessionHost target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		target.save();
	}
}
