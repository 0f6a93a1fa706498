/*
 * Item listener that refreshes its main window on every item state change, whether the item is
 * selected or deselected.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BarToggleListener implements ItemListener {

    private final MainWindow owner;

    BarToggleListener(MainWindow owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.refresh();
    }

}
