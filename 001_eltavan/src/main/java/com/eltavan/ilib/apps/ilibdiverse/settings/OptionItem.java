package com.eltavan.ilib.apps.ilibdiverse.settings;

import java.util.Vector;

/**
 * The stored state of one option panel: its type and key, the name of the view
 * selected in a group, whether it is enabled, and its values.
 */
public class OptionItem {

	private final String type;
	private final String key;
	private String name;
	private boolean enabled;
	private final Vector values = new Vector();

	public OptionItem(String type, String key) {
		this.type = type;
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Vector getValues() {
		return values;
	}

	@SuppressWarnings("unchecked")
	public void setValue(Object value) {
		values.clear();
		values.add(value);
	}
}
