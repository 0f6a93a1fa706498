package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** The edit field losing the focus while it is open: the edited item takes its text. */
class EditFocusListener extends FocusAdapter {

	private final EditableListPanel owner;

	EditFocusListener(EditableListPanel owner) {
		this.owner = owner;
	}

	public void focusLost(FocusEvent e) {
		if (EditableListPanel.getEditField(owner).isVisible())
			new EditActionListener(owner).actionPerformed(null);
	}
}
