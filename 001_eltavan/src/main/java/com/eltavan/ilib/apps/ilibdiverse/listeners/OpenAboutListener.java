/*
 * Each action shows the About display of the application model. The model is reached through the
 * global Log instance rather than through the stored SessionHost.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.eltavan.ilib.options.Log;

class OpenAboutListener implements ActionListener {

    private final SessionHost owner;

    OpenAboutListener(SessionHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        Log.getInstance().getModel().showAbout();
    }

}
