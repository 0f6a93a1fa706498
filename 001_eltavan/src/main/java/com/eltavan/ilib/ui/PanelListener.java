package com.eltavan.ilib.ui;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;

/**
 * An interface for objects that listen for panel events.
 *
 */

public interface PanelListener {
	public void onClose();
	public void onOpen();
	public void onMessage(Atom selected);
	public void onFailure(AtomBond selected);
}
