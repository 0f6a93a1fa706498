/*
 * Each action resets the tool panel of the owning SessionHost. The panel is fetched through
 * SessionHost.getToolPanel on every event.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetViewListener implements ActionListener {

    private final SessionHost owner;

    ResetViewListener(SessionHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        SessionHost.getToolPanel(owner).reset();
    }

}
