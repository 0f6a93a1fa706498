/*
 * Keeps the enabled state of the type field equal to the type box's selection, read after each
 * click, so checking the box enables typing and unchecking it disables typing.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypeCheckListener implements ActionListener {

    private final SearchPanel owner;

    TypeCheckListener(SearchPanel owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        SearchPanel.getTypeField(owner).setEnabled(SearchPanel.getTypeCheck(owner).isSelected());
    }

}
