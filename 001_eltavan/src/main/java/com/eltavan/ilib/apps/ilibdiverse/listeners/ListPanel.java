/*
 * Builds the Lists tab in three equal columns: an editable list, a name-sorted item list and the
 * settings tree. One editable item and one list item are made for each class in the class
 * registry, both under the class's binding key, so both lists start with the same names. Items
 * dragged from either list can drop onto the tree. The buttons below rename the selected editable
 * item, clear its selection or apply. A combo host above the lists is built around the same
 * editable list.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.dnd.DropTarget;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import com.eltavan.ilib.apps.common.items.EditableItem;
import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.apps.ilibdiverse.listeners.dnd.TreeDropTargetListener;
import com.eltavan.ilib.apps.ilibdiverse.listeners.dnd.TreeTransferHandler;
import com.eltavan.ilib.base.binding.ClassRegistry;
import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.options.Log;

/**
 * The item lists of the views: an editable list with its combo selector, a list sorted
 * by name, and the settings tree that items of both drag onto.
 */
public class ListPanel extends JPanel {

	private final EditableListPanel editableList = new EditableListPanel();
	private final ItemListPanel itemList = new ItemListPanel();
	/**
	 * The tree shows the settings model taken from the Log singleton, which is the same model that
	 * the constructor connects later.
	 */
	private final JTree tree = new JTree(Log.getInstance().getSettingsModel());

	@SuppressWarnings("unchecked")
	public ListPanel() {
		super(new BorderLayout());
		Vector editableItems = new Vector();
		Vector listItems = new Vector();
		// Each name comes from ElementBinding.keyOf of a registered class, and that one name feeds
		// both lists.
		for (Iterator classes = ClassRegistry.instance().getClasses().iterator(); classes.hasNext();) {
			String name = ElementBinding.keyOf((Class) classes.next());
			editableItems.add(new EditableItem(name));
			listItems.add(new ListItem(name));
		}
		editableList.setItems(editableItems);
		// The item list sorts its items by text, so its order can differ from the registry's
		// order.
		itemList.setItems(listItems);

		// With the root hidden and its handles shown, the top-level settings nodes each show as an
		// expandable row.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setTransferHandler(new TreeTransferHandler());
		// The listener is attached to the tree through the new DropTarget's constructor, so the
		// result needs no field.
		new DropTarget(tree, new TreeDropTargetListener(tree));
		Log.getInstance().getSettingsModel().connect();

		// One row of three columns with 4-pixel gaps, so each list gets a third of the width.
		JPanel lists = new JPanel(new GridLayout(1, 3, 4, 4));
		lists.add(editableList);
		lists.add(itemList);
		lists.add(new JScrollPane(tree));
		BasePanel buttons = new BasePanel();
		buttons.addButton("Rename", new RenameListener(this));
		buttons.addButton("Clear selection", new ResetIndexListener(this));
		buttons.addButton("Apply", new ApplyListener(this));
		add(new ComboHost(editableList), BorderLayout.NORTH);
		add(lists, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/** Edits the selected item of the editable list. */
	void renameSelected() {
		editableList.startEditing();
	}

	AppController getController() {
		return Log.getInstance().getController();
	}

	/** Selects the item at the index of the editable list; -1 selects none. */
	void setSelectedIndex(int index) {
		// -1 clears every selection. Any other index is passed on to the editable list's own list.
		if (index == -1)
			editableList.clearSelections();
		else
			editableList.getList().setSelectedIndex(index);
	}
}
