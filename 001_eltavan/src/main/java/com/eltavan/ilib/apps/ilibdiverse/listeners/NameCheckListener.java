/*
 * On each action, enables the search panel's name field when the name check box is selected and
 * disables it otherwise.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameCheckListener implements ActionListener {

    private final SearchPanel owner;

    NameCheckListener(SearchPanel owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        SearchPanel.getNameField(owner).setEnabled(SearchPanel.getNameCheck(owner).isSelected());
    }

}
