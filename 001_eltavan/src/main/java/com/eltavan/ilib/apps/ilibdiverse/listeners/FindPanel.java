package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Finds a group of the results by name and lays it out anew; the field empties when it gets the focus. */
public class FindPanel extends JPanel {

	/** The field empties when it gets the focus. */
	static final int CLEAR = 0;

	private final CardHost cards;
	private final JTextField field = new JTextField(8);
	private int inputMode = CLEAR;

	FindPanel(CardHost cards) {
		this.cards = cards;
		JButton layout = new JButton("Layout");
		field.addFocusListener(new FocusClearListener(this));
		field.addActionListener(new RefreshLayoutListener(this));
		layout.addActionListener(new RefreshLayoutListener(this));
		add(new JLabel("Find"));
		add(field);
		add(layout);
	}

	int getInputMode() {
		return inputMode;
	}

	static JTextField getField(FindPanel host) {
		return host.field;
	}

	static CardHost getCards(FindPanel host) {
		return host.cards;
	}

	/** Shows the first group whose name holds the field's text, laid out anew. */
	void refreshLayout() {
		cards.findGroup(field.getText());
		cards.layoutAnew();
	}
}
