/*
 * Redraws the group viewer at the slider's current page on every slider change, including changes
 * made by typed keys.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PageSliderListener implements ChangeListener {

    private final GroupViewer owner;

    PageSliderListener(GroupViewer owner) {
        super();
        this.owner = owner;
    }


    public void stateChanged(ChangeEvent e) {
        GroupViewer.showPage(owner, GroupViewer.getSlider(owner).getValue());
    }

}
