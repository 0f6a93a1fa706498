package com.eltavan.ilib.apps.ilibdiverse.listeners;

class BooleanCallbackAdapter implements BooleanCallback {
	
	private final TabbedPanel owner;

	BooleanCallbackAdapter(TabbedPanel tPanel) {
		owner = tPanel;
	}

	public void call(boolean enabled) {
		owner.setPanelEnabled(enabled);
	}


}
