package com.eltavan.ilib.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** DigitKeyAdapter is a KeyListener that will make a JTextField refuse all keypresses but digits
 * and control characters.
 * 
 */
class DigitKeyAdapter extends KeyAdapter {
	
	@Override
	 public void keyTyped(KeyEvent e)
	 {
	   if (!Character.isDigit(e.getKeyChar()))
	   {
		   if (!Character.isISOControl(e.getKeyChar()))
			   e.consume();
	   }
	 }	
}
