/*
 * Each action tells the owning FindPanel to refresh its layout. It does not look at the event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshLayoutListener implements ActionListener {

    private final FindPanel owner;

    RefreshLayoutListener(FindPanel owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        owner.refreshLayout();
    }

}
