/*
 * Shows three input buttons and a label telling whether the settings store is dirty. The label is
 * refreshed in four cases: once at construction, after setDirty, on the Refresh button, and
 * whenever the options panel fires. The views panel's change listener also gets this host.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JLabel;

import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsStore;
import com.eltavan.ilib.options.Log;

/** Buttons that enable, disable and refresh the views' input, and a label that tells whether they changed. */
public class PanelHost extends BasePanel {

	/**
	 * The views panel is taken from the options panel, so this host and the options panel control
	 * the same views.
	 */
	private final TabGroupPanel views;
	private final JLabel dirtyLabel = new JLabel();

	public PanelHost(OptionsPanel options) {
		views = options.getPanel();
		views.setChangeListener(new BooleanChangeAdapter(this));
		// A second PanelRefreshListener instance, so actions from the options panel also update
		// the label.
		options.addActionListener(new PanelRefreshListener(this));
		addButton("Enable input", new PanelEnableListener(this));
		addButton("Disable input", new PanelDisableListener(this));
		addButton("Refresh", new PanelRefreshListener(this));
		add(dirtyLabel);
		refresh();
	}

	void setDirty(boolean dirty) {
		// Writes the store first and then refreshes, so the label shows the new value.
		getStore().setDirty(dirty);
		refresh();
	}

	void setInputEnabled(boolean enabled) {
		views.setPanelEnabled(enabled);
	}

	void refresh() {
		// Reads the store fresh each time, so the label reflects changes made elsewhere only when
		// this method runs again.
		dirtyLabel.setText(getStore().isDirty() ? "changed" : "unchanged");
	}

	private SettingsStore getStore() {
		return Log.getInstance().getSettings().getStore();
	}
}
