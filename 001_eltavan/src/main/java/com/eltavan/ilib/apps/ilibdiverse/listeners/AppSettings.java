package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.util.Iterator;

import com.eltavan.ilib.apps.ilibdiverse.settings.OptionItem;
import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsStore;
import com.eltavan.ilib.base.binding.ClassRegistry;
import com.eltavan.ilib.options.Log;

/** The options of the program: the panel of its views and the store their state is saved in. */
public class AppSettings {

	/** The tab that holds the views of the registered bindings. */
	static final String VIEWS = "Values";

	private final SettingsStore store = new SettingsStore();
	private TabGroupPanel views = null;
	private boolean checked = false;
	private boolean detail = false;

	public AppSettings() {
		store.setEnabled(true);
	}

	public SettingsStore getStore() {
		return store;
	}

	/** The views panel: one view for each binding class of the registry. */
	public TabGroupPanel getViews() {
		if (views == null) {
			views = new TabGroupPanel();
			for (Iterator classes = ClassRegistry.instance().getClasses().iterator(); classes.hasNext();)
				views.addView(VIEWS, (Class) classes.next());
		}
		return views;
	}

	public void setActive(boolean active) {
		store.setActive(active);
		refresh();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public void setOptionsVisible(boolean visible) {
		getViews().setVisible(visible);
		refresh();
	}

	/** Stores the state of the views in the selected repository. */
	public void save() {
		getViews().storeState(store.getSelected());
		store.setDirty(false);
		refresh();
	}

	/** Gives the views the state stored in the selected repository. */
	public void load() {
		getViews().applyState(store.getSelected());
		refresh();
	}

	/** Empties the selected repository and the views. */
	public void reset() {
		store.getSelected().clear();
		load();
	}

	public void refresh() {
		Log.getInstance().getController().refreshView();
	}

	/** Shows the items of the selected repository, with their types and values when details are on. */
	public void openPreview() {
		StringBuffer text = new StringBuffer();
		for (Iterator items = store.getSelected().getItems().iterator(); items.hasNext();) {
			OptionItem item = (OptionItem) items.next();
			text.append(item.getKey()).append(": ").append(item.getName() == null ? "" : item.getName());
			text.append(item.isEnabled() ? " (enabled)" : "");
			if (detail)
				text.append(", type ").append(item.getType()).append(", ").append(item.getValues().size()).append(" values");
			text.append('\n');
		}
		Log.getInstance().getMessenger().showMessage(text.toString(), "Preview");
	}

	public void openSettings() {
		setOptionsVisible(true);
	}

	public String getString(String key) {
		return Log.getInstance().getResources().getString(key);
	}
}
