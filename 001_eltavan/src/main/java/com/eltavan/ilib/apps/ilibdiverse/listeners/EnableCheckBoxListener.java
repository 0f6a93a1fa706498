/*
 * Action listener that refreshes the enabled state of its view selector panel on each action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableCheckBoxListener implements ActionListener
{
	private final ViewSelectorPanel target;
	
	
	
	EnableCheckBoxListener(ViewSelectorPanel target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		target.refreshEnabledState();
	}
}
