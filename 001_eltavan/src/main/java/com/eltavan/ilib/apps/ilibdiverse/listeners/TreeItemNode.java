/*
 * Labels a tree node by its user object's name or title, choosing the cast through a flag fixed by
 * whichever constructor built it; the node never accepts children.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.tree.DefaultMutableTreeNode;

import com.eltavan.ilib.apps.common.items.EditableItem;
import com.eltavan.ilib.apps.common.items.ListItem;

/**
 * Leaf tree node holding either an EditableItem or a ListItem.
 */
@SuppressWarnings("serial")
public class TreeItemNode extends DefaultMutableTreeNode {

	/**
	 * False when built from an EditableItem, true when built from a ListItem; toString relies on
	 * it to cast the user object.
	 */
	private boolean selected = false;

	public TreeItemNode(EditableItem user) {
		super(user);
		this.selected = false;
		this.setAllowsChildren(false);
	}

	public TreeItemNode(ListItem user) {
		super(user);
		this.selected = true;
		this.setAllowsChildren(false);
	}

	@Override
	public String toString() {
		// An unset flag means the user object is an EditableItem, so its name becomes the label.
		if (!this.selected) {
			return ((EditableItem) (super.getUserObject())).getName();
		}
		else {
			return ((ListItem) (super.getUserObject())).getTitle();
		}
	}

}
