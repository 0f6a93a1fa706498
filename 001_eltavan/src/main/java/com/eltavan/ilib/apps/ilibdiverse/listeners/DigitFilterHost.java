package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Numeric fields, known by name, that take digits only: the number of the group to show and the drawing's size. */
public class DigitFilterHost extends JPanel {

	static final String GROUP = "group", SIZE = "size";
	private static final int SMALLEST = 50, LARGEST = 1000;

	private final CardHost cards;
	private final JTextField group = new JTextField(4);
	private final JTextField size = new JTextField("300", 4);

	DigitFilterHost(CardHost cards) {
		this.cards = cards;
		group.setName(GROUP);
		size.setName(SIZE);
		group.addKeyListener(new DigitOnlyKeyFilter(this));
		size.addKeyListener(new NumericInputFilter(this));
		JTextField[] fields = { group, size };
		for (int i = 0; i < fields.length; i++) {
			fields[i].addActionListener(new ComponentActionListener(this));
			fields[i].addFocusListener(new FocusValidateListener(this));
			fields[i].addFocusListener(new ComponentNameFocusAdapter(this));
		}
		add(new JLabel("Group"));
		add(group);
		add(new JLabel("Size"));
		add(size);
	}

	private JTextField getField(String name) {
		return GROUP.equals(name) ? group : size;
	}

	/** Enter checks the field and applies it. */
	void fieldActionPerformed(String name) {
		clampField(name);
		fieldFocusLost(name);
	}

	/** Shows the group of the number, or draws at the size. */
	void fieldFocusLost(String name) {
		String text = getField(name).getText();
		if (text.length() == 0)
			return;
		if (GROUP.equals(name))
			cards.showGroup(Integer.parseInt(text));
		else
			cards.setViewSize(Integer.parseInt(text));
	}

	/** Puts the field's number within its bounds: a group that the results hold, a size the drawing can take. */
	void clampField(String name) {
		JTextField field = getField(name);
		if (field.getText().length() == 0)
			return;
		int value;
		try {
			value = Integer.parseInt(field.getText());
		} catch (NumberFormatException e) {
			value = Integer.MAX_VALUE; // more digits than an int holds
		}
		if (GROUP.equals(name))
			value = cards.getGroupCount() == 0 ? 0 : Math.max(1, Math.min(value, cards.getGroupCount()));
		else
			value = Math.max(SMALLEST, Math.min(value, LARGEST));
		field.setText(value == 0 ? "" : String.valueOf(value));
	}
}
