/*
 * Exposes a list of NodeGroups as pages numbered from 1.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.ui.PageSource;

import java.util.List;

public class IndexedList implements PageSource {
	private List items;

	public IndexedList(List items) {
		this.items = items;
	}
	
	public int getPageCount() {
		return items.size();
	}

	public NodeGroup getPage(int position) {
		// Position 1 maps to index 0. Positions above size return null, while 0 or below reach
		// List.get with a negative index.
		if (position > items.size())
			return null;
		return (NodeGroup) items.get(position - 1);
	}
	
	public void refresh() {
	}
}
