/*
 * On each item state change, selecting or deselecting, copies the detail check box's current state
 * from the SessionHost into its tool panel.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DetailToggleListener implements ItemListener {

    private final SessionHost owner;

    DetailToggleListener(SessionHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        SessionHost.getToolPanel(owner).setDetail(SessionHost.getDetailCheckBox(owner).isSelected());
    }

}
