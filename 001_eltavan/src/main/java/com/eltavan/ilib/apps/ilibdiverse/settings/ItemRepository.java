package com.eltavan.ilib.apps.ilibdiverse.settings;

import java.util.Collection;
import java.util.TreeMap;

/** A named set of option items, one per key. */
public class ItemRepository {

	private final String key;
	private final TreeMap items = new TreeMap();

	public ItemRepository(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** The item stored under the given key, or null. */
	public OptionItem find(String key) {
		return (OptionItem) items.get(key);
	}

	/** Stores the item under its key, replacing the one there. */
	@SuppressWarnings("unchecked")
	public void add(OptionItem item) {
		items.put(item.getKey(), item);
	}

	public Collection getItems() {
		return items.values();
	}

	public void clear() {
		items.clear();
	}
}
