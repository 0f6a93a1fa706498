package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.options.FontHolder;
import com.eltavan.ilib.options.Log;

/**
 * A list of items sorted by their text. A click left of an item checks or unchecks it,
 * a double click edits its text in place (Enter takes it, Escape drops it), and items
 * drag onto the settings tree. The current item is shown below the list.
 */
public class ItemListPanel extends JPanel {

	ListItem editedItem;
	private final JList list = new JList();
	private final JTextField editor = new JTextField();
	private final JScrollPane scrollPane = new JScrollPane(list);
	private final JLabel currentLabel = new JLabel(" ");

	public ItemListPanel() {
		super(new BorderLayout());
		editor.setFont(FontHolder.getDefaultFont());
		editor.setVisible(false);
		editor.addActionListener(new CommitEditListener(this));
		editor.registerKeyboardAction(e -> cancelEdit(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);
		list.add(editor);
		list.setCellRenderer(new ItemRenderer(35));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setDragEnabled(true);
		list.setTransferHandler(new ListItemTransferHandler(this));
		list.addMouseListener(new ListMouseHandler(this));
		list.addListSelectionListener(new SelectionChangeListener(this));
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new ScrollBarVisibilityListener(this));
		add(scrollPane, BorderLayout.CENTER);
		add(currentLabel, BorderLayout.SOUTH);
	}

	/** Shows the items in the order of their texts. */
	@SuppressWarnings("unchecked")
	public void setItems(Collection items) {
		Vector sorted = new Vector(items);
		Collections.sort(sorted, new NameComparator(this));
		list.setListData(sorted);
	}

	private Vector getItems() {
		Vector items = new Vector();
		for (int i = 0; i < list.getModel().getSize(); i++)
			items.add(list.getModel().getElementAt(i));
		return items;
	}

	/** Closes the editor and sorts the items again, the edited one selected. */
	private void finishEdit() {
		editor.setVisible(false);
		setItems(getItems());
		list.setSelectedValue(editedItem, true);
		list.requestFocus();
		setChanged(true);
		Log.getInstance().getController().refreshView();
	}

	private void cancelEdit() {
		editor.setVisible(false);
		list.requestFocus();
	}

	/** Tells the settings that the items changed. */
	void setChanged(boolean changed) {
		Log.getInstance().getSettings().getStore().setDirty(changed);
	}

	void updateSelection() {
		setCurrentItem(this, (ListItem) list.getSelectedValue());
	}

	static JTextField getEditField(ItemListPanel panel) {
		return panel.editor;
	}

	static JTextField getEditor(ItemListPanel panel) {
		return panel.editor;
	}

	static JList getList(ItemListPanel panel) {
		return panel.list;
	}

	static JList getSelectionList(ItemListPanel panel) {
		return panel.list;
	}

	static void finishEdit(ItemListPanel panel) {
		panel.finishEdit();
	}

	static void setCurrentItem(ItemListPanel panel, ListItem item) {
		panel.currentLabel.setText(item == null ? " " : item.getTitle() + (item.getValue().isChecked() ? " (checked)" : ""));
	}

	static JComponent getContentPanel(ItemListPanel panel) {
		return panel;
	}
}
