package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.apps.ilibdiverse.model.AppModel;
import com.eltavan.ilib.apps.ilibdiverse.model.Session;
import com.eltavan.ilib.options.Log;

/** The session bar: connect, confirm, leave, close and hide the session, save, settings, help and about. */
public class SessionHost extends BasePanel {

	private final Session session;

	public SessionHost(Session session) {
		this.session = session;
		addButton("Connect", new SessionTListener(this));
		addButton("Confirm", new ConfirmListener(this));
		addButton("Leave", new SessionLeaveListener(this));
		addButton("Close", new SessionCloseListener(this));
		addButton("Hide", new SessionHideListener(this));
		addButton("Save", new SaveActionListener(this));
		addButton("Connect settings", new ConnectActionListener(this));
		addButton("Enable settings", new EnableSettingsListener(this));
		addButton("Reset settings", new ResetSettingsListener(this));
		addButton("Help", new SessionHelpListener(this));
		addButton("About", new OpenAboutListener(this));
	}

	static Session getSession(SessionHost host) {
		return host.session;
	}

	/** Saves the state of the views into the settings. */
	void save() {
		Log.getInstance().getSettings().save();
	}

	void showHelp() {
		AppModel model = Log.getInstance().getModel();
		model.openUrl(model.getUrl("help"), model.getName());
	}
}
