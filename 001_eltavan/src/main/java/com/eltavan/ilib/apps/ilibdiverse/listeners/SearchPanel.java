/*
 * Lays out three rows of a check box and a text field in a grid of three rows and two columns.
 * Cells fill left to right, so each box sits beside its own field. Every field starts disabled.
 * The listeners on each box are handed this panel and reach its private boxes and fields only
 * through the static getters.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Search criteria: a name, a type and a value, each entered once its check box is checked. */
public class SearchPanel extends JPanel {

	private final JCheckBox nameCheck = new JCheckBox("Name");
	private final JCheckBox typeCheck = new JCheckBox("Type");
	private final JCheckBox valueCheck = new JCheckBox("Value");
	private final JTextField nameField = new JTextField(20);
	private final JTextField typeField = new JTextField(20);
	private final JTextField valueField = new JTextField(20);

	public SearchPanel() {
		// Three rows and two columns with 4-pixel gaps; the order of the addRow calls below fixes
		// the order of the rows on screen.
		super(new GridLayout(3, 2, 4, 4));
		addRow(nameCheck, nameField, new NameCheckListener(this), new NameToggleListener(this));
		addRow(typeCheck, typeField, new TypeCheckListener(this), new TypeToggleListener(this));
		addRow(valueCheck, valueField, new ValueCheckListener(this), new ValueToggleListener(this));
	}

	/** A check box that enables its field; it carries the two listeners of its row. */
	private void addRow(JCheckBox check, JTextField field, ActionListener listener, ActionListener toggle) {
		// Both listeners are called on each click of the box.
		check.addActionListener(listener);
		check.addActionListener(toggle);
		// Starts disabled to match the unchecked box.
		field.setEnabled(false);
		add(check);
		add(field);
	}

	static JTextField getNameField(SearchPanel panel) {
		return panel.nameField;
	}

	static JCheckBox getNameCheck(SearchPanel panel) {
		return panel.nameCheck;
	}

	static JTextField getTypeField(SearchPanel panel) {
		return panel.typeField;
	}

	static JCheckBox getTypeCheck(SearchPanel panel) {
		return panel.typeCheck;
	}

	static JTextField getValueField(SearchPanel panel) {
		return panel.valueField;
	}

	static JCheckBox getValueCheck(SearchPanel panel) {
		return panel.valueCheck;
	}
}
