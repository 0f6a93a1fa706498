package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener4 implements ChangeListener
{
	private final KeyHost target;
	
	
	
	SliderChangeListener4(KeyHost target)
	{
		this.target = target;
	}
	
	
	
	public void stateChanged(ChangeEvent e)
	{
		target.sliderChanged();
	}
}
