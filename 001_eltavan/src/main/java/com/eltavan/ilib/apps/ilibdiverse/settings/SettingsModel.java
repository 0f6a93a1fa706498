package com.eltavan.ilib.apps.ilibdiverse.settings;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.eltavan.ilib.apps.common.items.EditableItem;
import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.apps.ilibdiverse.listeners.TreeItemNode;
import com.eltavan.ilib.options.Log;

/** The tree of the settings: a node for each option repository with its items below it. */
public class SettingsModel extends DefaultTreeModel {

	public SettingsModel() {
		super(new DefaultMutableTreeNode());
	}

	/** Builds the tree from the repositories of the program's settings store. */
	public void connect() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		root.removeAllChildren();
		Iterator repositories = Log.getInstance().getSettings().getStore().getItems().values().iterator();
		while (repositories.hasNext()) {
			ItemRepository repository = (ItemRepository) repositories.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(repository.getKey());
			for (Iterator items = repository.getItems().iterator(); items.hasNext();)
				node.add(new DefaultMutableTreeNode(((OptionItem) items.next()).getKey()));
			root.add(node);
		}
		reload();
	}

	/** Imports the dropped items of an editable list, by their names. */
	public void importItems(Collection items) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			EditableItem item = (EditableItem) it.next();
			importNode(new TreeItemNode(item), item.isChecked());
		}
	}

	/** Imports a dropped list item, by its title. */
	public void importItem(ListItem item) {
		importNode(new TreeItemNode(item), item.getValue().isChecked());
	}

	/**
	 * Stores an option item of the node's name, enabled when the item is checked, in the
	 * selected repository, and shows the node below the repository's node in place of one
	 * of the same name.
	 */
	private void importNode(TreeItemNode node, boolean checked) {
		SettingsStore store = Log.getInstance().getSettings().getStore();
		OptionItem option = new OptionItem(node.toString(), node.toString());
		option.setEnabled(checked);
		store.getSelected().add(option);
		store.setDirty(true);
		DefaultMutableTreeNode parent = child((DefaultMutableTreeNode) getRoot(), store.getSelected().getKey());
		if (parent == null) {
			connect();
			return;
		}
		DefaultMutableTreeNode old = child(parent, node.toString());
		if (old != null)
			removeNodeFromParent(old);
		insertNodeInto(node, parent, parent.getChildCount());
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).toString().equals(name))
				return (DefaultMutableTreeNode) parent.getChildAt(i);
		return null;
	}
}
