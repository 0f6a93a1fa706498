/*
 * A Swing text area that turns on text antialiasing and fractional font metrics every time it
 * paints, and keeps a reference to the CardHost it was built for.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;

class AntialiasedTextArea extends JTextArea {

	private final CardHost owner;

	AntialiasedTextArea(final CardHost owner) {
		this.owner = owner;
	}
	
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// The hints are set before handing off to the inherited painting, so the text it draws
		// uses them.
		super.paintComponent(g2d);
	 }
}
