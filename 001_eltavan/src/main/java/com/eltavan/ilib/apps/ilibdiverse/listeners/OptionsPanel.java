/*
 * Shows two check boxes above the views panel: enable starts checked and disable starts unchecked.
 * Each box gets a listener for its own effect plus a ListenerBroadcaster. Outside listeners are
 * kept in this panel's own vector rather than on the boxes, and are read back through
 * getListeners.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** The views panel under two check boxes that enable and disable the options; its listeners hear both boxes. */
public class OptionsPanel extends JPanel {

	private final TabGroupPanel panel;
	private final JCheckBox enableCheckBox = new JCheckBox("Enable options", true);
	private final JCheckBox disableCheckBox = new JCheckBox("Disable options");
	/**
	 * Outside listeners collect here; PanelHost adds one so its label refreshes when either box
	 * fires.
	 */
	private final Vector<ActionListener> listeners = new Vector<>();

	public OptionsPanel(TabGroupPanel panel) {
		super(new BorderLayout());
		this.panel = panel;
		enableCheckBox.addActionListener(new EnableOptionListener(this));
		disableCheckBox.addActionListener(new DisableOptionListener(this));
		// Each box gets its own broadcaster instance, so a click on either box reaches the
		// registered listeners.
		enableCheckBox.addActionListener(new ListenerBroadcaster(this));
		disableCheckBox.addActionListener(new ListenerBroadcaster(this));
		JPanel boxes = new JPanel();
		boxes.add(enableCheckBox);
		boxes.add(disableCheckBox);
		add(boxes, BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
	}

	/**
	 * Registers with this panel's list only, not with JPanel or either box; duplicates are kept
	 * and would be reached twice.
	 */
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	TabGroupPanel getPanel() {
		return panel;
	}

	static JCheckBox getEnableCheckBox(OptionsPanel panel) {
		return panel.enableCheckBox;
	}

	static JCheckBox getDisableCheckBox(OptionsPanel panel) {
		return panel.disableCheckBox;
	}

	/**
	 * Returns the live vector, not a copy, so changes through it affect later notifications.
	 */
	static Vector<ActionListener> getListeners(OptionsPanel panel) {
		return panel.listeners;
	}
}
