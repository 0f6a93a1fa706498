package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import com.eltavan.ilib.apps.common.items.EditableItem;

/**
 * A combo of the names of a list's items: choosing a name selects its item, the check
 * box checks the selected items, Clear drops the selection, and the menu opens a file
 * or clears.
 */
public class ComboHost extends BasePanel {

	private final EditableListPanel selector;
	private final JComboBox comboBox = new JComboBox();
	private final JCheckBox checkBox = new JCheckBox("Checked");
	private final PopupPanel menu;

	@SuppressWarnings("unchecked")
	public ComboHost(EditableListPanel selector) {
		this.selector = selector;
		for (int i = 0; i < selector.getList().getModel().getSize(); i++)
			comboBox.addItem(((EditableItem) selector.getList().getModel().getElementAt(i)).getName());
		comboBox.setSelectedIndex(-1);
		comboBox.addActionListener(new ComboSelectionListener(this));
		comboBox.addItemListener(new ItemRefreshListener(this));
		checkBox.addItemListener(new ComboToggleListener(this));
		add(comboBox);
		add(checkBox);
		addButton("Clear", new ComboClearListener(this));
		addButton("Menu", new ComboMenuListener(this));
		menu = new PopupPanel(this);
		menu.addButton("Open...", new OpenFileListener(this));
		menu.addButton("Clear", new ComboClearListener(this));
	}

	EditableListPanel getSelector() {
		return selector;
	}

	JComboBox getComboBox() {
		return comboBox;
	}

	void showMenu() {
		menu.setOpen(true);
	}

	/** Selects the chosen name's item and shows whether it is checked. */
	void refresh() {
		sync(this);
		Vector items = selector.getSelectedItems();
		checkBox.setSelected(!items.isEmpty() && ((EditableItem) items.get(0)).isChecked());
	}

	/** Selects the item of the chosen name in the list. */
	static void sync(ComboHost host) {
		host.selector.select((String) host.comboBox.getSelectedItem());
	}

	static JCheckBox getCheckBox(ComboHost host) {
		return host.checkBox;
	}
}
