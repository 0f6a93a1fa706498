/*
 * A 0 to 100 slider that starts at 100, draws a major tick every 25, shows numbered labels in the
 * shared label font, and gets its change listener at construction. The label table is rebuilt
 * whenever the enabled state changes, so the labels always match that state. A client property is
 * set under a key that the static initializer builds once when the class loads.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;

import com.eltavan.ilib.options.FontHolder;

public class PercentSlider extends JSlider {

	public PercentSlider() {
		super();
		setupSlider();
	}
	
	private void setupSlider() {
		this.setMinimum(0);
		this.setMaximum(100);
		this.setValue(100);
		
		this.setPaintLabels(true);
		this.setPaintTicks(true);
		this.setSnapToTicks(false);
		
		this.setValue(100);
		this.setMinorTickSpacing(0);
		this.setMajorTickSpacing(25);
		this.setPaintTrack(true);
		
		this.putClientProperty(propertyKey, Boolean.TRUE);
		
		createLabels();
		this.setSize(300, 80);
		
		this.addChangeListener(new PercentSliderListener(this));
	}
	
	private void update()	{
	}
	
	/**
	 * Labels sit at 1, 25, 50, 75 and 100 rather than 0. Each is keyed by its Integer value, as a
	 * slider label table expects, and takes the slider's current enabled state.
	 */
	private void createLabels() {
		
		Hashtable labels = new Hashtable();
		int[] labelValues = new int[5];
		
		labelValues[0] = 1;
		labelValues[1] = 25;
		labelValues[2] = 50;
		labelValues[3] = 75;
		labelValues[4] = 100;
		
		for(int i=0;i<labelValues.length;++i) {
			JLabel label = new JLabel(labelValues[i] + "");
			label.setEnabled(this.isEnabled());
			label.setFont(FontHolder.getLabelFont());
			labels.put(new Integer(labelValues[i]), label);
		}
		this.setLabelTable(labels);
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The labels are rebuilt after the state change, so each new label picks up the updated
		// enabled state.
		createLabels();
	}
	
	// Lets the change listener reach the private update method.
	static void fireUpdate(PercentSlider slider) {
		slider.update();
	}
	
	private static String propertyKey;
	// Decodes the client property key.
	static {
		// Each character is XORed with one of five key characters, chosen by its index modulo 5,
		// and the result is interned.
		char[] temp =  "".toCharArray();
		for(int i=0;i<temp.length;++i) {
			switch(i % 5) {
				case 0: temp[i] = (char) (temp[i] ^ 'r');
				break;
				case 1: temp[i] = (char) (temp[i] ^ 'B');
				break;
				case 2: temp[i] = (char) (temp[i] ^ '5');
				break;
				case 3: temp[i] = (char) (temp[i] ^ 'o');
				break;
				default: temp[i] = (char) (temp[i] ^ 'D');
			}
		}
		propertyKey = new String(temp).intern();
	}
}
