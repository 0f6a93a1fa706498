/*
 * Forwards each action event to the host's controller and calls apply with both of its flags set
 * to true.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
	private final ToolbarHost target;
	
	
	
	ApplyActionListener(ToolbarHost target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		target.getController().apply(true, true);
	}
}
