package com.eltavan.ilib.chart.render;

import javax.swing.JWindow;

/**
 * A splash or progress window, which SplashDelayThread and DelayedShowThread
 * show after their delay unless it was closed meanwhile.
 */
public class AbstractDialog extends JWindow {
    private boolean closed = false;

    static boolean isClosed(AbstractDialog dialog) {
        return dialog.closed;
    }
}
