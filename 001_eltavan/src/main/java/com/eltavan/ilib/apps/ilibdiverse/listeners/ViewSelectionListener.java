package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ViewSelectionListener implements ItemListener {

    private final MainWindow owner;

    ViewSelectionListener(MainWindow owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.refresh();
    }

}
