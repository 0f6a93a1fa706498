package com.eltavan.ilib.ui;

import com.eltavan.ilib.base.NodeGroup;

/** A simple interface for specifying pages from a source of groups.
 *
 */

public interface PageSource {
	public int getPageCount();
	public NodeGroup getPage(int index);
	public void refresh();
}
