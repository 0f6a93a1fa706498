/*
 * Copies the ControlPanel slider's current value into the sample panel on every change, including
 * each intermediate value while the knob is being dragged.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
	
	private final ControlPanel owner;
	
	SliderChangeListener(ControlPanel cPanel) {
		owner = cPanel;
	}


	public void stateChanged(ChangeEvent e) {
		owner.getSamplePanel().setValue(ControlPanel.getSlider(owner).getValue());
	}

	}
