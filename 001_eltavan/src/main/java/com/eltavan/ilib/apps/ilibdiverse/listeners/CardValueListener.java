/*
 * Hands a selection to the host for display only when it is a NodeGroup; any other object,
 * including null, is ignored.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.ui.ValueCallback;

class CardValueListener implements ValueCallback {
	private final CardHost owner;

	CardValueListener(CardHost cardHost) {
		owner = cardHost;
	}

	public void accept(Object selection) {
		if (selection instanceof NodeGroup)
			CardHost.showValues(owner, ((NodeGroup) selection));
	}

}
