package com.eltavan.ilib.ui;

import java.awt.event.KeyEvent;

/** An interface for implementing keyboard input handlers.
 * 
 *
 */

public interface KeyHandler {
	public void onKey(KeyEvent evt);
}
