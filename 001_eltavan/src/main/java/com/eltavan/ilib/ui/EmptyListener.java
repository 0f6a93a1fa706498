package com.eltavan.ilib.ui;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;

public class EmptyListener implements PanelListener {

	public void onMessage(Atom selected) {

	}
	
	public void onFailure(AtomBond selected) {

	}

	
	public void onOpen() {

	}

	
	public void onClose() {
		
	}
}
