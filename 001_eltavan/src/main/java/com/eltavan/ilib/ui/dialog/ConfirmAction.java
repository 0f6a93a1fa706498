package com.eltavan.ilib.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * An ActionListener that set a ChooserDialog' state to 'confirmed', 
 * hide and disposes it.
 *
 */

class ConfirmAction implements ActionListener
{
	private final ChooserDialog dialog;
	
	ConfirmAction(ChooserDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		ChooserDialog.setResult(dialog, true);
		dialog.hide();
		dialog.dispose();
	}
}
