package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener
{
	private final ViewSelectorPanel target;
	
	
	
	RefreshActionListener3(ViewSelectorPanel target)
	{
		this.target = target;
	}
	
	
	
	public void actionPerformed(ActionEvent e)
	{
		target.refreshEnabledState();
	}
}
