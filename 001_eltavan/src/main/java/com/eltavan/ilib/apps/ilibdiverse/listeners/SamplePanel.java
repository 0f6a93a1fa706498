package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The part of the session's molecules that a run takes, in percent, when its box is checked; else all of them. */
public class SamplePanel extends JPanel {

	private final JCheckBox enableCheckBox = new JCheckBox("Sample %");
	private final JTextField field = new JTextField("100", 3);
	private int percent = 100;

	SamplePanel() {
		field.setEnabled(false);
		enableCheckBox.addActionListener(new EnableToggleListener(this));
		field.addCaretListener(new CaretUpdateListener(this));
		add(enableCheckBox);
		add(field);
	}

	Component getTarget() {
		return field;
	}

	JCheckBox getEnableCheckBox() {
		return enableCheckBox;
	}

	/** The percent in the field, or null when it holds none. */
	Integer getCurrentValue() {
		try {
			return Integer.valueOf(field.getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Takes a percent from 0 to 100. */
	void updateValue(String key, Integer value) {
		if (value != null && value.intValue() >= 0 && value.intValue() <= 100)
			percent = value.intValue();
	}

	void setValue(int value) {
		field.setText(String.valueOf(value));
	}

	int getPercent() {
		return enableCheckBox.isSelected() ? percent : 100;
	}
}
