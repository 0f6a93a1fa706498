/*
 * Lays out the options bar as three check boxes followed by ten buttons, each wired to its own
 * listener that is given this host. Listeners reach the boxes through the static getters, and
 * reach the settings, controller and session through the instance getters. The settings and the
 * controller are looked up from the Log singleton on each call rather than stored, so listeners
 * always get the current instances.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JCheckBox;

import com.eltavan.ilib.apps.ilibdiverse.model.Session;
import com.eltavan.ilib.options.Log;

/** The options bar: check boxes and buttons that show, hide, save, load, reset and preview the options. */
public class OptionsHost extends BasePanel {

	/**
	 * The session handed in by the main window, which is shared with other tabs.
	 */
	private final Session session;
	private final JCheckBox checkBox;
	private final JCheckBox selectionCheckBox;
	private final JCheckBox detailCheckBox;

	public OptionsHost(Session session) {
		this.session = session;
		checkBox = addCheckBox("Checked", new OptionsCheckedListener(this));
		selectionCheckBox = addCheckBox("Selection", new SelectionToggleListener(this));
		// Selection starts checked while the other two boxes start unchecked; the box's listener
		// does not run for this programmatic change.
		selectionCheckBox.setSelected(true);
		detailCheckBox = addCheckBox("Details", new ToggleDetailListener(this));
		addButton("Enable", new OptionsEnableListener(this));
		addButton("Show", new OptionsShowListener(this));
		addButton("Hide", new OptionsHideListener(this));
		addButton("Save", new OptionsSaveListener(this));
		addButton("Load", new LoadListener(this));
		addButton("Reset", new OptionsResetListener(this));
		addButton("Clear", new OptionClearListener(this));
		addButton("Preview", new OpenPreviewListener(this));
		addButton("Settings", new OpenSettingsListener(this));
		addButton("View group", new OpenDialogActionListener(this));
	}

	/**
	 * Looked up fresh each time, so no settings instance is cached in this host.
	 */
	AppSettings getSettings() {
		return Log.getInstance().getSettings();
	}

	AppController getController() {
		return Log.getInstance().getController();
	}

	Session getSession() {
		return session;
	}

	static JCheckBox getCheckBox(OptionsHost host) {
		return host.checkBox;
	}

	static JCheckBox getSelectionCheckBox(OptionsHost host) {
		return host.selectionCheckBox;
	}

	static JCheckBox getDetailCheckBox(OptionsHost host) {
		return host.detailCheckBox;
	}
}
