/*
 * Each action opens the preview through the settings object of the owning OptionsHost, which is
 * fetched again on every event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenPreviewListener implements ActionListener {

    private final OptionsHost owner;

    OpenPreviewListener(OptionsHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getSettings().openPreview();
    }

}
