package com.eltavan.ilib.apps.ilibdiverse.settings;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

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
}
