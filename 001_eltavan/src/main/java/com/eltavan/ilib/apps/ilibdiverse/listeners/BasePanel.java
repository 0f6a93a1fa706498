/*
 * Panel that lays out its buttons and check boxes three to a row, each wired to the listener it is
 * given.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** A panel of buttons and check boxes, three to a row. */
public class BasePanel extends JPanel {

	public BasePanel() {
		// Zero rows lets rows grow as needed, with 2-pixel gaps; seven controls fill three rows.
		super(new GridLayout(0, 3, 2, 2));
	}

	/**
	 * Returns the button so callers can keep and change it later.
	 */
	protected JButton addButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		add(button);
		return button;
	}

	protected JCheckBox addCheckBox(String text, ActionListener listener) {
		JCheckBox box = new JCheckBox(text);
		box.addActionListener(listener);
		add(box);
		return box;
	}
}
