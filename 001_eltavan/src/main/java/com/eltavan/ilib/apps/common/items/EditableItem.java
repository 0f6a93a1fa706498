package com.eltavan.ilib.apps.common.items;

/** An item of an editable list: a fixed name, a text the user edits and a check mark. */
public class EditableItem {

	private final String name;
	private String text;
	private boolean checked;

	public EditableItem(String name) {
		this.name = name;
		this.text = name;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** Takes the parts of the value that the scope names. */
	public void applyValue(ItemValue value, short scope) {
		if ((scope & ItemValue.CHECK) != 0)
			setChecked(value.isChecked());
	}

	public String toString() {
		return text;
	}
}
