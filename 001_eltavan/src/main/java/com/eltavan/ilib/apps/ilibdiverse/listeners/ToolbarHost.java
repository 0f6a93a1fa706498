/*
 * Builds a bar of Apply, Load and Save buttons whose listeners are handed this host; getController
 * gives those listeners the controller held by Log's shared instance.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.options.Log;

/** The toolbar: apply, load and save the options. */
public class ToolbarHost extends BasePanel {

	public ToolbarHost() {
		addButton("Apply", new ApplyActionListener(this));
		addButton("Load", new ToolbarLoadListener(this));
		addButton("Save", new ToolbarSaveListener(this));
	}

	AppController getController() {
		return Log.getInstance().getController();
	}
}
