/*
 * Calls the ItemListPanel's updateSelection once a selection change settles. It skips the
 * intermediate events Swing fires while the user is still dragging.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	
	private final ItemListPanel panel;
    
    SelectionChangeListener(ItemListPanel listPanel) {
    	panel=listPanel;
    }

	public void valueChanged(ListSelectionEvent e){
		if (!e.getValueIsAdjusting()) panel.updateSelection();
	}

}
