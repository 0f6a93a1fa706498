/*
 * Draws each cell of a list as one reused panel: a check box at the left and a label beside it.
 * The check box and text come from a ListItem, or else from an EditableItem. The cell's colours
 * follow the list's selection colours.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import com.eltavan.ilib.apps.common.items.EditableItem;
import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.options.FontHolder;

/** Draws a list item: its check box in the left 20 pixels, its text from the offset where its editor opens. */
class ItemRenderer extends JPanel implements ListCellRenderer {

	private final JCheckBox checkBox = new JCheckBox();
	private final JLabel label = new JLabel();

	/**
	 * Without an argument the text starts 60 pixels from the cell's left edge.
	 */
	ItemRenderer() {
		this(60);
	}

	ItemRenderer(int textOffset) {
		super(new BorderLayout());
		checkBox.setOpaque(false);
		checkBox.setBorder(null);
		// Fixes the box's width at 20 pixels and keeps its natural height, so the label's left
		// border can be measured from that width.
		checkBox.setPreferredSize(new Dimension(20, checkBox.getPreferredSize().height));
		label.setFont(FontHolder.getDefaultFont());
		// The label already starts after the 20-pixel box, so its border adds only the rest of the
		// offset; ItemListPanel passes 35, which gives a 15-pixel gap.
		label.setBorder(BorderFactory.createEmptyBorder(0, textOffset - 20, 0, 0));
		add(checkBox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	/**
	 * Returns this same panel for every cell. A value that is not a ListItem is cast to
	 * EditableItem, so any other type throws ClassCastException.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof ListItem) {
			checkBox.setSelected(((ListItem) value).getValue().isChecked());
			label.setText(((ListItem) value).getText());
		} else {
			checkBox.setSelected(((EditableItem) value).isChecked());
			label.setText(((EditableItem) value).getText());
		}
		// The check box is not opaque, so the panel's background shows behind it.
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
