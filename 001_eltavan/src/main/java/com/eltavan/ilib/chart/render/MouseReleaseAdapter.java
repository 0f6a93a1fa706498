/*
 * Calls the owning ChartControls' onRelease on each mouse release; other mouse events keep
 * MouseAdapter's empty handlers.
 */
package com.eltavan.ilib.chart.render;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseReleaseAdapter extends MouseAdapter {
    private final ChartControls owner;

    MouseReleaseAdapter(ChartControls owner) {
        this.owner = owner;
    }

    public void mouseReleased(MouseEvent e) {
        owner.onRelease();
    }
}
