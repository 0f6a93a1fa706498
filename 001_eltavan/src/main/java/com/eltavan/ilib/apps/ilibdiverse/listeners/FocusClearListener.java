package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusClearListener extends FocusAdapter {

    private final InputHost owner;

    FocusClearListener(InputHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void focusGained(FocusEvent e) {
        if(owner.getInputMode() == 0) {
            InputHost.getField(owner).setText("");
            InputHost.getCards(owner).findGroup("");
        }
    }

}
