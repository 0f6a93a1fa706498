/*
 * Each action reloads the model held by the owning MainWindow, reaching it through getModel on
 * every event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelRefreshListener implements ActionListener {

    private final MainWindow owner;

    ModelRefreshListener(MainWindow owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getModel().reload();
    }

}
