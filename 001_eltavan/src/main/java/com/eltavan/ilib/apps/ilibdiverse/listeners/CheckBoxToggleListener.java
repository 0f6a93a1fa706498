package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxToggleListener implements ActionListener {

    private final SearchPanel owner;

    CheckBoxToggleListener(SearchPanel owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        SearchPanel.getValueField(owner).setEnabled(SearchPanel.getValueCheck(owner).isSelected());
    }

}
