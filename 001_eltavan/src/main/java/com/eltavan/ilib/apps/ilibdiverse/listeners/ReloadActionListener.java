package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener
{
	private final ViewSelectorPanel target;
	
	
	
	ReloadActionListener(ViewSelectorPanel target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		target.onViewSelected();
	}
}
