/*
 * On each action event, asks the ViewSelectorPanel it was built with to open its view page.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewPageListener implements ActionListener
{
	private final ViewSelectorPanel target;
	
	
	
	ViewPageListener(ViewSelectorPanel target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		target.openViewPage();
	}
}
