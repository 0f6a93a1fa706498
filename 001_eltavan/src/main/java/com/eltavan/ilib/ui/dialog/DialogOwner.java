package com.eltavan.ilib.ui.dialog;

/** A dialog that closes itself when its window is closed. */
public interface DialogOwner {
	void close();
}
