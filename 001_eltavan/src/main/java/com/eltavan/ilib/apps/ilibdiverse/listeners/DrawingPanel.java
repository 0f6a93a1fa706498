package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import com.eltavan.ilib.view.ViewPanel;

/** Holds the drawing of the group in view: a click gives it the keys, and Delete drops the group from the results. */
public class DrawingPanel extends JPanel {

	private final CardHost cards;
	private final ViewPanel view;

	DrawingPanel(CardHost cards, ViewPanel view) {
		super(new BorderLayout());
		this.cards = cards;
		this.view = view;
		view.setFocusable(true);
		view.addMouseListener(new MouseClickForwarder(this));
		view.addKeyListener(new DeleteKeyListener(this));
		add(view, BorderLayout.CENTER);
	}

	static CardHost getCards(DrawingPanel host) {
		return host.cards;
	}

	void handleClick(MouseEvent event) {
		view.requestFocusInWindow();
	}
}
