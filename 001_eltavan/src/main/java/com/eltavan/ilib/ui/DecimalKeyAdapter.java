package com.eltavan.ilib.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

/** DecimalKeyAdapter is a KeyListener that makes a text field refuse all keypresses but those of a
 * decimal factor: digits, one decimal point, and control characters.
 */
class DecimalKeyAdapter extends KeyAdapter {

	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (Character.isDigit(c) || Character.isISOControl(c))
			return;
		if (c != '.' || ((JTextComponent) e.getSource()).getText().indexOf('.') >= 0)
			e.consume();
	}
}
