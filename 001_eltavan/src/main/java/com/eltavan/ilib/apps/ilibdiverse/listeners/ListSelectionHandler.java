/*
 * Tells its editable list panel about a selection change only after the change settles. It skips
 * the events fired while the selection is still adjusting, such as during a mouse drag.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {

	private final EditableListPanel owner;

	ListSelectionHandler(EditableListPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			EditableListPanel.notifyChanged(owner);
	}
}
