/*
 * On focus gain, and only when the FindPanel's input mode is 0, empties the find field and reruns
 * the group search with empty text.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusClearListener extends FocusAdapter {

    private final FindPanel owner;

    FocusClearListener(FindPanel owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void focusGained(FocusEvent e) {
        if(owner.getInputMode() == 0) {
            FindPanel.getField(owner).setText("");
            FindPanel.getCards(owner).findGroup("");
        }
    }

}
