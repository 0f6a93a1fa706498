/*
 * Handles clicks on an ItemListPanel's list. A double click opens the panel's editor over the
 * clicked cell, showing the item's text. A click within 20 pixels of the left edge flips that
 * item's check mark, marks the panel changed and refreshes the shared view.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.options.Log;

class ListMouseHandler extends MouseAdapter {

	private final ItemListPanel panel;

	ListMouseHandler(ItemListPanel listPanel) {
		panel = listPanel;
	}

	@Override		
	public void mouseClicked(MouseEvent e) {
     	if (e.getClickCount() == 2)  { 
     		// locationToIndex returns -1 only for an empty list. A click below the last row maps
     		// to the nearest cell.
     		int ind = ItemListPanel.getList(panel).locationToIndex(e.getPoint());
     		if (ind == -1)
     			return;
     		ListItem item = (ListItem) ItemListPanel.getList(panel).getModel().getElementAt(ind);
     		// put up an editbox
     		Rectangle bounds = ItemListPanel.getList(panel).getCellBounds(ind, ind);
     		// The editor skips the first 35 pixels of the cell and grows one pixel above and
     		// below. A cell at x 0, y 60, 200 wide and 18 high gives x 35, y 59, 165 wide and 20
     		// high.
     		bounds.x += 35;
     		bounds.y --;
     		bounds.width -= 35;
     		bounds.height += 2;
     		ItemListPanel.getEditor(panel).setBounds(bounds);
     		ItemListPanel.getEditor(panel).setText(item.getText());
     		ItemListPanel.getEditor(panel).setVisible(true);
     		ItemListPanel.getEditor(panel).requestFocus();
     		panel.editedItem=item;
     		// With Flags.controlFlag zero, a double click ends here, so it never also toggles a
     		// check mark.
     		if (Flags.controlFlag == 0)
     			return;
     	}
     	
     	// a click in the left margin toggles the item's check mark
     	if (e.getX() < 20) {
     		int ind = ItemListPanel.getList(panel).locationToIndex(e.getPoint());
     		if (ind == -1)
     			return;
     		ListItem item = (ListItem) ItemListPanel.getList(panel).getModel().getElementAt(ind);
     		item.getValue().setChecked(!item.getValue().isChecked());
     		panel.setChanged(true);
     		// Marks the event consumed. The current item is then taken from the selection list's
     		// selected value, not from the clicked row.
     		e.consume();
     		ItemListPanel.setCurrentItem(panel, (ListItem) ItemListPanel.getSelectionList(panel).getSelectedValue());
     		Log.getInstance().getController().refreshView();
     	}
     }
     

}
