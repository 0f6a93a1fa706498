/*
 * Forwards every change event to ChartControls, applying the change first and only then refreshing
 * the view, so the view shows the new state.
 */
package com.eltavan.ilib.chart.render;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {
    private final ChartControls controls;

    ChangeHandler(ChartControls controls) {
        this.controls = controls;
    }

    public void stateChanged(ChangeEvent e) {
        ChartControls.applyChange(controls);
        ChartControls.updateView(controls);
    }
}
