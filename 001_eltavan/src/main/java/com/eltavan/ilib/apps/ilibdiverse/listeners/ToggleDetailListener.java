package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action copies the state of the OptionsHost's detail check box into its settings object
 * through setDetail.
 */
class ToggleDetailListener implements ActionListener {

    private final OptionsHost owner;

    ToggleDetailListener(OptionsHost owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getSettings().setDetail(OptionsHost.getDetailCheckBox(owner).isSelected());
    }

}
