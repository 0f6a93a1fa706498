/*
 * Action listener that closes its popup panel whenever the button it is attached to fires.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePopupListener implements ActionListener {

    private final PopupPanel owner;

    ClosePopupListener(PopupPanel owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.close();
    }

}
