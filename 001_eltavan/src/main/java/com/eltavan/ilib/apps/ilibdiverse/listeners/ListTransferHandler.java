/*
 * Drag source that wraps the selected values of a JList into a CollectionTransferable and offers
 * only the copy action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import com.eltavan.ilib.apps.ilibdiverse.listeners.dnd.CollectionTransferable;

class ListTransferHandler extends TransferHandler {
	private final EditableListPanel owner;

	ListTransferHandler(EditableListPanel editableListPanel) {
		owner = editableListPanel;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		JList list = (JList)c;
		// Values come back in ascending index order, so the transferable keeps list order; an
		// empty selection gives an empty list.
		Object[] v = list.getSelectedValues();
		return new CollectionTransferable(Arrays.asList(v));
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}
}
