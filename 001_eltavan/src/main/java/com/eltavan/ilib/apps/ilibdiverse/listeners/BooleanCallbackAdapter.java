/*
 * Forwards every boolean change it receives to the owning ViewSelectorPanel, switching that
 * panel's enabled state on or off.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

class BooleanCallbackAdapter implements BooleanListener {
	
	private final ViewSelectorPanel owner;

	BooleanCallbackAdapter(ViewSelectorPanel tPanel) {
		owner = tPanel;
	}

	public void valueChanged(boolean enabled) {
		owner.setPanelEnabled(enabled);
	}


}
