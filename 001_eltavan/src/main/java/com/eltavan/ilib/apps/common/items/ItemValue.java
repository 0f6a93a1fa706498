package com.eltavan.ilib.apps.common.items;

/**
 * A value that list items take: a check mark. The scope given with it says which
 * parts of the value an item takes (CHECK: its check mark).
 */
public class ItemValue {

	public static final short CHECK = 1;

	private boolean checked;

	public ItemValue(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
