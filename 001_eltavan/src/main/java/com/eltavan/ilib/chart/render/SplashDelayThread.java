/*
 * Waits, then shows and invalidates the progress window unless it was closed during the wait. An
 * interrupt is logged and cuts the wait short, after which the closed check still decides whether
 * to show the window.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.options.Log;

class SplashDelayThread extends Thread {
    private final ProgressWindow splash;
    private static String message = decode("");

    // the message is stored XOR-ed with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    SplashDelayThread(ProgressWindow splash) {
        this.splash = splash;
    }

    public void run() {
        try {
            // The delay is fixed at 2000 milliseconds, unlike DelayedShowThread, which takes the
            // delay as a parameter.
            Thread.sleep(2000);
        } catch (InterruptedException ie) {
            Log.debug(message);
        }

        if (!ProgressWindow.isClosed(splash)) {
            splash.show();
            splash.invalidate();
        }
    }
}
