/*
 * Forwards each action event to ChartControls.print for the controls given at construction,
 * ignoring the event itself.
 */
package com.eltavan.ilib.chart.render;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintAction implements ActionListener {
    private final ChartControls controls;

    PrintAction(ChartControls controls) {
        this.controls = controls;
    }

    public void actionPerformed(ActionEvent e) {
        ChartControls.print(controls);
    }
}
