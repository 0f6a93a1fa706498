package com.eltavan.ilib.ui;

import java.awt.event.KeyListener;

import javax.swing.JTextField;

/** A class that provides factory methods for setting a JTextField
 * to use preset KeyListeners which control and limit keyboard input.
 *
 */
public class KeyFilters {

	private static KeyListener digitListener;
	private static KeyListener controlListener;
	
	public static void addDigitFilter(JTextField field) {
		if (field != null)
			field.addKeyListener(getDigitListener());
	}
	
	public static void addControlFilter(JTextField field) {
		if (field != null)
			field.addKeyListener(getControlListener());
	}	
	
	private static KeyListener getDigitListener() {
		if (digitListener == null)
			digitListener = new DigitKeyAdapter();
		
		return digitListener;
	}
	
	private static KeyListener getControlListener() {
		if (controlListener == null)
			controlListener = new DecimalKeyAdapter();
		
		return controlListener;
	}
}
