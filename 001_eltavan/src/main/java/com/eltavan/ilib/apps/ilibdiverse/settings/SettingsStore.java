/*
 * Keeps the selectable item repositories and page entries, each in a TreeMap keyed by name, along
 * with the current selection in each map, options and state flags. Both maps are created on first
 * access holding one default element under defaultKey. Each selection getter falls back to the
 * first key in sorted order when nothing is selected. The set methods replace map contents from a
 * Vector without touching the current selections.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.ui.AppContext;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class SettingsStore {
	
	/**
	 * Key of the default element that getItems and getEntries insert when they create their maps.
	 */
	private static String defaultKey = decode("");
	private TreeMap items;
	private ItemRepository selected;
	private boolean active;
	private boolean dirty;
	private TreeMap entries;
	private PageEntry selectedEntry;
	private StoreOptions options;
	private boolean enabled;
	
	
	
	public ItemRepository getSelected() {
		if (selected == null) {
			if (getItems().size() == 0)
				return null;
			Iterator iterator = getItems().entrySet().iterator();
			// The first entry in key order becomes the selection and stays cached until selectItem
			// changes it.
			selected = (ItemRepository)((Map.Entry)iterator.next()).getValue();
		}
		return selected;
	}

	public TreeMap getItems() {
		if (items == null) {
			items = new TreeMap();
			items.put(defaultKey, new ItemRepository(defaultKey));
		}
		return items;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void selectItem(String key) {
		// An unknown key stores null, so the next getSelected falls back to the first item again.
		// A null key keeps the current selection.
		if (key != null)
    		selected = (ItemRepository) getItems().get(key);
		
	}

	public void setActive(boolean active) {
		this.active = active;
		
	}


	public void setItems(Vector items) {
		// The previous map is dropped without adding a default element, and the cached selection
		// still holds whatever repository it held before.
		this.items = new TreeMap();
		Iterator it = items.iterator();
		while (it.hasNext()) {
			ItemRepository next = (ItemRepository) it.next();
			this.items.put(next.getKey(), next);
			if (AppContext.stopped) break;
		}
	}

	public void setDirty(boolean b) {
		dirty = b;
	}

	public void selectEntry(String key) {
		if (key != null)
			selectedEntry = (PageEntry) getEntries().get(key);
	}

	public TreeMap getEntries() {
		if (entries == null) {
			entries = new TreeMap();
			entries.put(defaultKey, new PageEntry(defaultKey));
		}
		return entries;
	}

	public PageEntry getSelectedEntry() {
    	if (selectedEntry == null) {
    		if (getEntries().size() == 0)
    			return null;
    		Iterator iterator = getEntries().entrySet().iterator();
    		selectedEntry = (PageEntry)((Map.Entry)iterator.next()).getValue();
    	}
    	return selectedEntry;
	}

	public void setEntries(Vector entries) {
		// getEntries first creates the map with its default entry if needed, and clear then
		// removes that entry too, so only the given entries remain.
		getEntries().clear();
		Iterator it = entries.iterator();
		while (it.hasNext()) {
			PageEntry next = (PageEntry) it.next();
			// Entries that share a name overwrite earlier ones, so only the last survives.
			getEntries().put(next.getName(), next);
			if (AppContext.stopped) break;
		}
	}
	
	public int getLimit() {
		// Fixed at 30 regardless of stored state.
		return 30;
	}

	public StoreOptions getOptions() {
		if (options == null)
			options = new StoreOptions();
		return options;
	}

	public void setOptions(StoreOptions options) {
		this.options = options;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// XOR-decodes an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 92;
				break;
			}
			// Uses the same index-mod-5 XOR scheme, with this class's own keys.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
