/*
 * Handles mouse clicks on an editable list. A double-click on an item lays an inline text field
 * over that cell, fills it with the item's text and focuses it. A click in the leftmost 20 pixels
 * flips the item's checked state, repaints the list and notifies the panel.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.apps.common.items.EditableItem;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListCellEditorMouseAdapter extends MouseAdapter {

	private final EditableListPanel target;

	ListCellEditorMouseAdapter(EditableListPanel target) {
		this.target = target;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			int index = target.getList().locationToIndex(e.getPoint());
			if (index == -1)
				return;
			EditableItem item = (EditableItem) target.getList().getModel()
					.getElementAt(index);
			// The field is moved 60 pixels right and grown by one pixel above and below, so a cell
			// at (0,40,200,20) gives a field at (60,39,140,22).
			Rectangle bounds = target.getList().getCellBounds(index, index);
			bounds.x += 60;
			bounds.y -= 1;
			bounds.width -= 60;
			bounds.height += 2;
			EditableListPanel.getEditField(target).setBounds(bounds);
			EditableListPanel.getEditField(target).setText(item.getText());
			EditableListPanel.getEditField(target).setVisible(true);
			EditableListPanel.getEditField(target).requestFocus();
			target.currentItem = item;
			if (ControlFlags.state == 0) {
				return;
			}
		}
		// Every click that reaches this line hides the edit field first.
		EditableListPanel.getEditField(target).setVisible(false);
		if (e.getX() < 20) {
			int index = target.getList().locationToIndex(e.getPoint());
			if (index == -1)
				return;
			EditableItem item = (EditableItem) target.getList().getModel()
					.getElementAt(index);
			item.setChecked(!item.isChecked());
			e.consume();
			target.getList().repaint();
			EditableListPanel.notifyChanged(target);
		}
	}

}
