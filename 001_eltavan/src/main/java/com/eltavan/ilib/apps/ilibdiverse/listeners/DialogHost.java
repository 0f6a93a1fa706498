/*
 * Three buttons that show, hide and close one dialog built around the given content.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import com.eltavan.ilib.ui.dialog.ContentDialog;

/** Shows, hides and closes a dialog that holds the given content. */
public class DialogHost extends BasePanel {

	private final String title;
	private final Component content;
	private ContentDialog dialog;

	public DialogHost(String title, Component content) {
		this.title = title;
		this.content = content;
		addButton("Show", new DialogShowListener(this));
		addButton("Hide", new DialogHideListener(this));
		addButton("Close", new DialogCloseListener(this));
	}

	void showDialog() {
		// The dialog is made on first show, owned by this panel's window; that window must be a
		// Frame for the cast.
		if (dialog == null)
			dialog = new ContentDialog((Frame) SwingUtilities.getWindowAncestor(this), title, content);
		// Hide keeps the dialog for the next show; before the first show, hide and close do
		// nothing.
		dialog.setVisible(true);
	}

	void hideDialog() {
		if (dialog != null)
			dialog.setVisible(false);
	}

	void closeDialog() {
		if (dialog != null)
			dialog.dispose();
	}
}
