package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** Buttons that open in a window of their own below the component that invokes them; Hide hides it, Close closes it. */
public class PopupPanel extends BasePanel {

	private final Component invoker;
	private JWindow window;

	public PopupPanel(Component invoker) {
		this.invoker = invoker;
		addButton("Hide", new HidePopupListener(this));
		addButton("Close", new ClosePopupListener(this));
	}

	/** Shows the panel below its invoker, or hides it. */
	void setOpen(boolean open) {
		if (window == null) {
			window = new JWindow(SwingUtilities.getWindowAncestor(invoker));
			window.getContentPane().add(this);
		}
		if (open) {
			window.pack();
			Point location = invoker.getLocationOnScreen();
			window.setLocation(location.x, location.y + invoker.getHeight());
		}
		window.setVisible(open);
	}

	/** Closes the panel's window and frees it. */
	void close() {
		if (window != null)
			window.dispose();
	}
}
