/*
 * Builds a bar of buttons, each wired to a listener that is handed this host, plus Details and
 * Sync check boxes whose item listeners react when they are toggled. The listeners reach the
 * private session, tool panel and boxes through the static getters. Sync starts checked and
 * Details unchecked, which matches ToolPanel's starting values of sync true and detail false. save
 * and showHelp go through Log's shared instance rather than through the session.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JCheckBox;

import com.eltavan.ilib.apps.ilibdiverse.model.AppModel;
import com.eltavan.ilib.apps.ilibdiverse.model.Session;
import com.eltavan.ilib.options.Log;

/** The session bar: connect, confirm, leave, close and hide the session, save, settings, help and about. */
public class SessionHost extends BasePanel {

	private final Session session;
	private final ToolPanel toolPanel;
	private final JCheckBox detailCheckBox = new JCheckBox("Details");
	/**
	 * Starts selected so that the box agrees with ToolPanel, whose sync flag also starts true.
	 */
	private final JCheckBox syncCheckBox = new JCheckBox("Sync", true);

	public SessionHost(Session session, ToolPanel toolPanel) {
		this.session = session;
		this.toolPanel = toolPanel;
		addButton("Connect", new SessionConnectListener(this));
		addButton("Confirm", new ConfirmListener(this));
		addButton("Leave", new SessionLeaveListener(this));
		addButton("Close", new SessionCloseListener(this));
		addButton("Hide", new SessionHideListener(this));
		addButton("Save", new SaveActionListener(this));
		addButton("Connect settings", new ConnectSettingsListener(this));
		addButton("Enable settings", new EnableSettingsListener(this));
		addButton("Reset settings", new ResetSettingsListener(this));
		addButton("Help", new SessionHelpListener(this));
		addButton("About", new OpenAboutListener(this));
		addButton("Reset view", new ResetViewListener(this));
		detailCheckBox.addItemListener(new DetailToggleListener(this));
		syncCheckBox.addItemListener(new SyncToggleListener(this));
		add(detailCheckBox);
		add(syncCheckBox);
	}

	static Session getSession(SessionHost host) {
		return host.session;
	}

	static ToolPanel getToolPanel(SessionHost host) {
		return host.toolPanel;
	}

	static JCheckBox getDetailCheckBox(SessionHost host) {
		return host.detailCheckBox;
	}

	static JCheckBox getSyncCheckBox(SessionHost host) {
		return host.syncCheckBox;
	}

	/** Saves the state of the views into the settings. */
	void save() {
		// Writes to the shared settings, not to the session's document.
		Log.getInstance().getSettings().save();
	}

	void showHelp() {
		AppModel model = Log.getInstance().getModel();
		// getUrl returns null when help has no entry or the url table failed to load, and openUrl
		// then returns without opening a window.
		model.openUrl(model.getUrl("help"), model.getName());
	}
}
