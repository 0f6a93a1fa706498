package com.eltavan.ilib.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * An ActionListener that hides and disposes its parent CharClass object.
 *
 */

class CloseAction implements ActionListener
{
	private final CharClass window;
	
	CloseAction(CharClass window)
	{
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		window.hide();
		window.dispose();
	}
}
