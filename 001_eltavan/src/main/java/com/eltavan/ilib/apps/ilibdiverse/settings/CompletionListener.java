/*
 * Relays a signal to the owning handler's target. onSignal fires that target when both owner and
 * target are present, and it ignores the page source passed in.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.apps.ilibdiverse.metrics.Handler;
import com.eltavan.ilib.output.SignalListener;
import com.eltavan.ilib.ui.PageSource;

class CompletionListener implements SignalListener {
	@SuppressWarnings("unused")
	private final AppContext context;
	private final Handler owner;

	CompletionListener(AppContext context, Handler owner) {
		this.context = context;
		this.owner = owner;
		
	}
	
	
	public void onSignal(PageSource source) {
		// A null owner or a null target makes the signal a no-op.
		if ( this.owner != null && this.owner.getTarget() != null )
			this.owner.getTarget().fire();

	}

}
