/*
 * Non-modal dialog that shows the given component above a right-aligned Close button, centred on
 * its owner. The button and the window's close box both end in close(), which disposes the dialog.
 * The default close is switched off, so the WindowCloser decides what closing does.
 */
package com.eltavan.ilib.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** A dialog window that shows a component, with a button that closes it; ExtensionFilter reads its static flag. */
public class ContentDialog extends JDialog implements DialogOwner {
	public static int stopFlag = 0;

	public ContentDialog(Frame owner, String title, Component content) {
		super(owner, title, false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloser(this));
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new CloseAction(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Sizes the window to its content first, so the centring that follows uses the final size.
		pack();
		setLocationRelativeTo(owner);
	}

	public void close() {
		dispose();
	}
}
