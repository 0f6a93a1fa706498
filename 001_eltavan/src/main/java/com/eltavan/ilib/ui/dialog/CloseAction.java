package com.eltavan.ilib.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * An ActionListener that hides and disposes its parent ContentDialog object.
 *
 */

class CloseAction implements ActionListener
{
	private final ContentDialog window;
	
	CloseAction(ContentDialog window)
	{
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		window.hide();
		window.dispose();
	}
}
