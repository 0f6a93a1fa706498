/*
 * Forwards each action event to ChartControls.zoomOut for the controls passed at construction; the
 * event's contents are not used.
 */
package com.eltavan.ilib.chart.render;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutAction implements ActionListener {
    private final ChartControls controls;

    ZoomOutAction(ChartControls controls) {
        this.controls = controls;
    }

    public void actionPerformed(ActionEvent e) {
        ChartControls.zoomOut(controls);
    }
}
