package com.eltavan.ilib.chart.render;

import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * A splash or progress window. It shows itself after a delay, unless it was
 * closed meanwhile, so that a short task never flashes it on the screen.
 */
public class ProgressWindow extends JWindow {
    private volatile boolean closed = false;

    public ProgressWindow() {
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().add(bar);
        pack();
        setLocationRelativeTo(null);
    }

    /** Shows this window after two seconds unless it is closed before. */
    public void showLater() {
        new SplashDelayThread(this).start();
    }

    /** Shows this window after the given delay in ms unless it is closed before. */
    public void showLater(long delay) {
        new DelayedShowThread(this, delay).start();
    }

    public void close() {
        closed = true;
        dispose();
    }

    static boolean isClosed(ProgressWindow window) {
        return window.closed;
    }
}
