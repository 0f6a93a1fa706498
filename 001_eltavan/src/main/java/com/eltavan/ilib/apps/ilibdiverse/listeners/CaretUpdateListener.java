/*
 * Each caret move passes the editor's value from getCurrentValue to updateValue, paired with one
 * shared key. The static block builds that key once, at class load, before any listener can
 * receive an event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretUpdateListener implements CaretListener {
	private final SamplePanel editor;
	private static String key;
	
	CaretUpdateListener(SamplePanel editor){
		this.editor = editor;
	}
	
	public void caretUpdate(CaretEvent arg0) {
		editor.updateValue(key, editor.getCurrentValue());
	}
	static {
		// XOR-decodes the stored key with a repeating five-value mask
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles through five values by index, so index 7 gives 7 % 5 = 2 and is
			// XORed with 32.
			switch (i % 5) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 107;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 47;
					break;
				default:
					mask = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		CaretUpdateListener.key = new String(chars).intern();
	}
	
}
