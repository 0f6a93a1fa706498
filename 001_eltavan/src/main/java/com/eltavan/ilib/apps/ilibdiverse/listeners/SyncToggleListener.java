/*
 * On each item state change, copies the sync check box's state into the SessionHost's tool panel
 * and then refreshes the panel.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SyncToggleListener implements ItemListener {

    private final SessionHost owner;

    SyncToggleListener(SessionHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        SessionHost.getToolPanel(owner).setSync(SessionHost.getSyncCheckBox(owner).isSelected());
        // The refresh comes after setSync so that it sees the new setting.
        SessionHost.getToolPanel(owner).refresh();
    }

}
