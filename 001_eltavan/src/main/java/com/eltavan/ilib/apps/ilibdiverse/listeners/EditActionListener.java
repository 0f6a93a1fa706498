package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enter in the edit field: the edited item takes the field's text. */
class EditActionListener implements ActionListener {

	private final EditableListPanel owner;

	EditActionListener(EditableListPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.currentItem != null)
			owner.currentItem.setText(EditableListPanel.getEditField(owner).getText());
		EditableListPanel.finishEdit(owner);
	}
}
