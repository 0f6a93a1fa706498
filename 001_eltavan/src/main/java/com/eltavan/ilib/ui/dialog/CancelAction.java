package com.eltavan.ilib.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * An ActionListener that cancels and closes its parent ChooserDialog.
 *
 */

class CancelAction implements ActionListener
{
	private final ChooserDialog dialog;
	
	CancelAction(ChooserDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		ChooserDialog.setResult(dialog, false);
		dialog.hide();
		dialog.dispose();
	}
}
