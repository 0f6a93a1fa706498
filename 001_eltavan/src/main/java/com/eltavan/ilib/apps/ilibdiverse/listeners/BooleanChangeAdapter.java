/*
 * Passes each change flag reported by an option panel straight to its host's dirty state.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

class BooleanChangeAdapter implements BooleanListener {
	private final PanelHost owner;

	BooleanChangeAdapter(PanelHost panelHost) {
		owner = panelHost;
	}

	public void valueChanged(boolean status) {
		owner.setDirty(status);
	}

}
