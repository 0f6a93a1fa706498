/*
 * A ContentWindow whose title and size are set during window setup, and whose built title puts a
 * resource string between two fixed strings. All four strings come from a static table that is
 * filled once when the class loads, so it is ready before any instance calls buildTitle or
 * initWindow.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.options.Log;

public class WindowTitleFrame extends ContentWindow {

	/**
	 * Joins the prefix lookupStrings[2], the string found under the key lookupStrings[1] in the
	 * Log singleton's resources, and the suffix lookupStrings[3].
	 */
	protected String buildTitle() {
		return lookupStrings[2] + Log.getInstance().getResources().getString(lookupStrings[1]) + lookupStrings[3];
	}
	
	protected void initWindow()
	{
		// The parent's setup runs first, so the title and the 500 by 360 size set here replace any
		// that it applied.
		super.initWindow();
		
		setTitle(lookupStrings[0]);
		setSize(500, 360);
	}
	
	private static String[] lookupStrings;
	// Decodes the window's strings.
	static {
		// All four entries are built the same way: each character is XORed with one of five key
		// values, chosen by its index modulo 5, and the result is interned.
		lookupStrings = new String[4];
		char[] temp;
		
		temp =  "".toCharArray();
		for(int i=0;i<temp.length;++i) {
			switch(i % 5) {
				case 0: temp[i] = (char) (temp[i] ^ '@');
				break;
				case 1: temp[i] = (char) (temp[i] ^ 'U');
				break;
				case 2: temp[i] = (char) (temp[i] ^ 'y');
				break;
				case 3: temp[i] = (char) (temp[i] ^ 16);
				break;
				default: temp[i] = (char) (temp[i] ^ 'G');
			}
		}
		lookupStrings[0] = new String(temp).intern();

		temp =  "".toCharArray();
		for(int i=0;i<temp.length;++i) {
			switch(i % 5) {
				case 0: temp[i] = (char) (temp[i] ^ '@');
				break;
				case 1: temp[i] = (char) (temp[i] ^ 'U');
				break;
				case 2: temp[i] = (char) (temp[i] ^ 'y');
				break;
				case 3: temp[i] = (char) (temp[i] ^ 16);
				break;
				default: temp[i] = (char) (temp[i] ^ 'G');
			}
		}
		lookupStrings[1] = new String(temp).intern();
		
		temp =  "".toCharArray();
		for(int i=0;i<temp.length;++i) {
			switch(i % 5) {
				case 0: temp[i] = (char) (temp[i] ^ '@');
				break;
				case 1: temp[i] = (char) (temp[i] ^ 'U');
				break;
				case 2: temp[i] = (char) (temp[i] ^ 'y');
				break;
				case 3: temp[i] = (char) (temp[i] ^ 16);
				break;
				default: temp[i] = (char) (temp[i] ^ 'G');
			}
		}
		lookupStrings[2] = new String(temp).intern();
		
		temp =  "".toCharArray();
		for(int i=0;i<temp.length;++i) {
			switch(i % 5) {
				case 0: temp[i] = (char) (temp[i] ^ '@');
				break;
				case 1: temp[i] = (char) (temp[i] ^ 'U');
				break;
				case 2: temp[i] = (char) (temp[i] ^ 'y');
				break;
				case 3: temp[i] = (char) (temp[i] ^ 16);
				break;
				default: temp[i] = (char) (temp[i] ^ 'G');
			}
		}
		lookupStrings[3] = new String(temp).intern();
	}
}
