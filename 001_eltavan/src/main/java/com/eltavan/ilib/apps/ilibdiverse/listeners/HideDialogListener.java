package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {

    private final PopupPanel owner;

    HideDialogListener(PopupPanel owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.setOpen(false);
    }

}
