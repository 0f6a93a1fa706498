package com.eltavan.ilib.ui;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;

/**
 * An interface for objects that listen for panel events.
 *
 */

public interface PanelListener {
	public void onClose();
	public void onNothingPicked();
	public void onAtomPicked(Atom selected);
	public void onBondPicked(AtomBond selected);
}
