package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener2 implements ChangeListener {

    private final TypedKeyHandler owner;

    SliderChangeListener2(TypedKeyHandler owner) {
        super();
        this.owner = owner;
    }


    public void stateChanged(ChangeEvent e) {
        TypedKeyHandler.setSliderValue(owner, TypedKeyHandler.getSlider(owner).getValue());
    }

}
