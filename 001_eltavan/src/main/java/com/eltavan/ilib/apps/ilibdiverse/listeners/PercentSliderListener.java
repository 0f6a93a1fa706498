/*
 * Forwards every change event of the slider it listens to to the static PercentSlider.fireUpdate,
 * passing the PercentSlider given at construction.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PercentSliderListener implements ChangeListener {

	private final PercentSlider owner;
	
	PercentSliderListener(final PercentSlider owner) {
		this.owner = owner;
	}
	
	public void stateChanged(ChangeEvent e) { PercentSlider.fireUpdate(owner); }
}
