/*
 * Forwards each action event to ChartControls.export for the controls it was built with.
 */
package com.eltavan.ilib.chart.render;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportAction implements ActionListener {
    private final ChartControls controls;

    ExportAction(ChartControls controls) {
        this.controls = controls;
    }

    public void actionPerformed(ActionEvent e) {
        ChartControls.export(controls);
    }
}
