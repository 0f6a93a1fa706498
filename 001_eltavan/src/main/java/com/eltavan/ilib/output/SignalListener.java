package com.eltavan.ilib.output;

import com.eltavan.ilib.ui.PageSource;

/** Told when the pages of a source are complete. */
public interface SignalListener {
	void onSignal(PageSource source);
}
