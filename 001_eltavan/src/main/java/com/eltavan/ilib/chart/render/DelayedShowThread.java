/*
 * Sleeps for the given number of milliseconds, then shows and invalidates the progress window
 * unless it was closed in the meantime. An interrupt ends the wait early; it is logged and the
 * check still runs, so the window may appear sooner.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.options.Log;

class DelayedShowThread extends Thread {
    private final ProgressWindow splash;
    private final long delay;
    private static String message = decode("");

    // the message is stored XOR-ed with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    DelayedShowThread(ProgressWindow splash, long delay) {
        this.splash = splash;
        this.delay = delay;
    }

    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException ie) {
            Log.debug(message);
        }

        // A window closed before the delay ends is never shown; show and invalidate run on this
        // thread, not on the caller's.
        if (!ProgressWindow.isClosed(splash)) {
            splash.show();
            splash.invalidate();
        }
    }
}
