/*
 * Commits the text of the ItemListPanel's edit field into the item being edited, when there is
 * one. It then finishes the edit in every case, so the field closes even with nothing to commit.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitEditListener implements ActionListener {
	
	private final ItemListPanel panel;

	CommitEditListener(ItemListPanel listPanel) {
		panel=listPanel;
	}

	public void actionPerformed(ActionEvent e) {
		if (panel.editedItem != null)
			panel.editedItem.setText(ItemListPanel.getEditField(panel).getText());
		ItemListPanel.finishEdit(panel);
	}

}
