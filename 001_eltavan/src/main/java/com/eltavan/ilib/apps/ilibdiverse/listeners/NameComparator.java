/*
 * Orders ListItems by their display text with String.compareTo, which is case-sensitive and
 * compares character codes. Both arguments must be ListItems or the cast fails.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.util.Comparator;

import com.eltavan.ilib.apps.common.items.ListItem;

class NameComparator implements Comparator {
	
	private final ItemListPanel panel;

	NameComparator(ItemListPanel listPanel) {
		panel=listPanel;
	}

	public int compare(Object o1, Object o2){
     	ListItem i1 = (ListItem) o1;
     	ListItem i2 = (ListItem) o2;
     	return i1.getText().compareTo(i2.getText());
   }

}
