/*
 * On focus gain, selects all text in the MainWindow's input field, whichever component fired the
 * event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllFocusListener extends FocusAdapter {

    private final MainWindow owner;

    SelectAllFocusListener(MainWindow owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void focusGained(FocusEvent e) {
        MainWindow.getInputField(owner).selectAll();
    }

}
