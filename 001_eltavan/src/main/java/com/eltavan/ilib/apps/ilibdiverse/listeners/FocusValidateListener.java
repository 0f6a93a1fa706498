/*
 * When a watched component loses focus, asks the DigitFilterHost to clamp that field, which is
 * identified by the component's name.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusValidateListener extends FocusAdapter {

    private final DigitFilterHost owner;

    FocusValidateListener(DigitFilterHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void focusLost(FocusEvent e) {
        // getName returns whatever was set with setName, so each watched component needs a name
        // that clampField recognizes.
        owner.clampField(e.getComponent().getName());
    }

}
