package com.eltavan.ilib.options;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.eltavan.ilib.ui.AppContext;

/** Shows a message to the user in a dialog that does not block the program. */
public class Messenger {

	public void showMessage(String message, String title) {
		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		JDialog dialog = pane.createDialog(AppContext.getInstance().getMainWindow(), title);
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
