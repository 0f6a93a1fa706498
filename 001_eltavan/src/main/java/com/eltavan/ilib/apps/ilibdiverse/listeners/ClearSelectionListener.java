/*
 * Each button action clears the owning GroupViewer through GroupViewer.clear. The result is the
 * same as the call that ClearListener makes.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {

    private final GroupViewer owner;

    ClearSelectionListener(GroupViewer owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        GroupViewer.clear(owner);
    }

}
