/*
 * Forwards each action event to ChartControls.zoomIn for the controls it was constructed with; the
 * event itself is ignored.
 */
package com.eltavan.ilib.chart.render;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInAction implements ActionListener {
    private final ChartControls controls;

    ZoomInAction(ChartControls controls) {
        this.controls = controls;
    }

    public void actionPerformed(ActionEvent e) {
        ChartControls.zoomIn(controls);
    }
}
