/*
 * Each button action clears the owning GroupViewer's contents through the static GroupViewer.clear
 * helper, passing the stored owner in.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {

    private final GroupViewer owner;

    ClearListener(GroupViewer owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        GroupViewer.clear(owner);
    }

}
