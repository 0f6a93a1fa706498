/*
 * Closes its popup panel by calling setOpen(false) each time an action fires, whatever the event's
 * source.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HidePopupListener implements ActionListener {

    private final PopupPanel owner;

    HidePopupListener(PopupPanel owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setOpen(false);
    }

}
