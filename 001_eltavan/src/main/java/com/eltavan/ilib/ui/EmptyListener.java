/*
 * Implements all four PanelListener callbacks with empty bodies, so picks and close events sent to
 * it have no effect.
 */
package com.eltavan.ilib.ui;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;

public class EmptyListener implements PanelListener {

	public void onAtomPicked(Atom selected) {

	}
	
	public void onBondPicked(AtomBond selected) {

	}

	
	public void onNothingPicked() {

	}

	
	public void onClose() {
		
	}
}
