package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxEnableListener2 implements ActionListener {

    private final SearchPanel owner;

    CheckBoxEnableListener2(SearchPanel owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        SearchPanel.getTypeField(owner).setEnabled(SearchPanel.getTypeCheck(owner).isSelected());
    }

}
