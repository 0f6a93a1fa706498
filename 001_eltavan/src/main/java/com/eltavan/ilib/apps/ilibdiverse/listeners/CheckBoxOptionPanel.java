/*
 * Turns one check box into an option item and back: createItem records a value only when the box
 * is checked, and apply checks the box when a matching item carries values. The box label and the
 * key come from a string table filled once when the class loads. Because getKey and getType return
 * the same entry, every item this panel creates or accepts has identical type and key.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.util.Vector;

import javax.swing.JCheckBox;

import com.eltavan.ilib.apps.common.values.CheckedValue;
import com.eltavan.ilib.apps.ilibdiverse.settings.OptionItem;
import com.eltavan.ilib.options.FontHolder;

/**
 * Option panel with a single check box
 */
@SuppressWarnings("serial")
public class CheckBoxOptionPanel extends AbstractOptionPanel {

	private JCheckBox checkBox;

	/**
	 * Filled once in the static block: entry 0 serves as both key and type, entry 1 as the check
	 * box label.
	 */
	private static String[] strings;
	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	};

	/** XOR-decodes an obfuscated string constant with a five-value key. */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the index; for example index 7 gives 7 % 5 = 2, so that
			// character is XORed with 16.
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CheckBoxOptionPanel() {
		initLayout();
	}

	private void initLayout() {
		add(getCheckBox());
	}

	private JCheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = new JCheckBox();
			checkBox.setFont(FontHolder.getFont());
			checkBox.setText(strings[1]);
		}
		return checkBox;
	}

	public OptionItem createItem() {
		OptionItem item = new OptionItem(getType(), getKey());
		// An unchecked box yields an item with no value, which apply later reads back as
		// unchecked.
		if (checkBox.isSelected()) {
			item.setValue(new CheckedValue());
		}
		return item;
	}

	public String getKey() {
		return strings[0];
	}

	public String getType() {
		return strings[0];
	}

	protected void apply(OptionItem item) {
		if (item.getType().equalsIgnoreCase(getType())
				&& item.getKey().equalsIgnoreCase(getKey())) {

			Vector vals = item.getValues();
			// Any non-empty value list counts as checked; a null or empty list clears the box.
			getCheckBox().setSelected(vals != null && vals.size() > 0);
		}
	}

	public void reset() {
		this.checkBox.setSelected(false);
	}

	public void setEnabled(boolean value) {
		getCheckBox().setEnabled(value);
	}

	public boolean isChecked() {
		return getCheckBox().isSelected();
	}

}
