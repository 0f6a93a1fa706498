/*
 * Base for runnable tasks. Each instance captures the application context from the Log singleton
 * when it is constructed.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.options.Log;

public abstract class Task {
	protected AppContext manager = Log.getInstance().getContext();

	public abstract void execute();
}
