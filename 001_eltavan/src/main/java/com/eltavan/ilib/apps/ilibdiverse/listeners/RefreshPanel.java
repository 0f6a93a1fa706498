/*
 * Holds a single Refresh window button; its WindowRefreshListener reaches the settings through the
 * static getSettings, which reads them from Log's shared instance.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JButton;
import javax.swing.JPanel;

import com.eltavan.ilib.options.Log;

/** A button that shows the window anew. */
public class RefreshPanel extends JPanel {

	RefreshPanel() {
		JButton refresh = new JButton("Refresh window");
		refresh.addActionListener(new WindowRefreshListener(this));
		add(refresh);
	}

	static AppSettings getSettings() {
		return Log.getInstance().getSettings();
	}
}
