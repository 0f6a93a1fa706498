package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.AppContext;

/** Carries the window's commands to the settings, the views and the main window. */
public class AppController {

	public void refreshView() {
		MainWindow window = AppContext.getInstance().getMainWindow();
		if (window != null)
			window.refreshView();
	}

	public void setOptionEnabled(boolean enabled) {
		getSettings().getStore().setEnabled(enabled);
		refreshView();
	}

	public void setOptionDisabled(boolean disabled) {
		setOptionEnabled(!disabled);
	}

	/** Saves the views' state into the settings, loads it back into the views, or both. */
	public void apply(boolean load, boolean save) {
		if (save)
			getSettings().save();
		if (load)
			getSettings().load();
	}

	public void apply() {
		apply(true, true);
	}

	/** The items of a list changed: the settings are no longer those saved. */
	public void updateModel() {
		getSettings().getStore().setDirty(true);
	}

	public void load() {
		apply(true, false);
	}

	public void setActive(boolean active) {
		getSettings().setActive(active);
	}

	/** Makes the options active and enabled, or not. */
	public void enable(boolean active, boolean enabled) {
		setActive(active);
		setOptionEnabled(enabled);
	}

	/** Shows the window anew: the session, its document and the options. */
	public void update() {
		refreshView();
	}

	/** Lets the user pick among the views' tabs, or not. */
	public void setSelectionEnabled(boolean enabled) {
		getSettings().getViews().setPanelEnabled(enabled);
	}

	private AppSettings getSettings() {
		return Log.getInstance().getSettings();
	}
}
