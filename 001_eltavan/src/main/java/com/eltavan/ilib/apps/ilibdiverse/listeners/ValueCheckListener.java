/*
 * Keeps the enabled state of the value field equal to the value box's selection, read after each
 * click, so checking the box enables typing and unchecking it disables typing.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueCheckListener implements ActionListener {

    private final SearchPanel owner;

    ValueCheckListener(SearchPanel owner) {
        super();
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        SearchPanel.getValueField(owner).setEnabled(SearchPanel.getValueCheck(owner).isSelected());
    }

}
