package com.eltavan.ilib.apps.common.items;

/** An item of a sorted list: a fixed title, a text the user edits and a checkable value. */
public class ListItem {

	private final String title;
	private String text;
	private final ItemValue value = new ItemValue(false);

	public ListItem(String title) {
		this.title = title;
		this.text = title;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ItemValue getValue() {
		return value;
	}

	public String toString() {
		return text;
	}
}
