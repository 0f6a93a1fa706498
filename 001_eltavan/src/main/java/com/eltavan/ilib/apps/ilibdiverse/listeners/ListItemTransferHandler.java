/*
 * Drag source for a list that exports one selected value as a NodeTransferable and offers only the
 * copy action.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.apps.ilibdiverse.listeners.dnd.NodeTransferable;

class ListItemTransferHandler extends TransferHandler {
	private final ItemListPanel owner;

	ListItemTransferHandler(ItemListPanel itemListPanel) {
		owner = itemListPanel;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		// The component must be a JList whose selected value is a ListItem; with several rows
		// selected, only the first selected value is exported.
		JList list = (JList) c;
		Object v = list.getSelectedValue();
		return new NodeTransferable((ListItem) v);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}
}
