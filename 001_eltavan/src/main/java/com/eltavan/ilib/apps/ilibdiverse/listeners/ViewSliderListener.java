/*
 * Forwards each change of the slider it listens to, including the changes made during a drag, to
 * the HistogramChooser's sliderChanged.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewSliderListener implements ChangeListener
{
	private final HistogramChooser target;
	
	
	
	ViewSliderListener(HistogramChooser target)
	{
		this.target = target;
	}
	
	
	
	public void stateChanged(ChangeEvent e)
	{
		target.sliderChanged();
	}
}
