/*
 * Drives a paging control from a PageSource. The window's range is kept at 1 to the model's page
 * count. Each newly chosen position is logged and its page is handed to the change callback. When
 * the position reaches the known page count, the model is refreshed and the range is extended if
 * more pages have appeared. The state, window and listener fields come from the superclass, and a
 * model must be attached before printState is given a new position.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.ui.ChangeCallback;
import com.eltavan.ilib.ui.PageSource;
import com.eltavan.ilib.options.Log;

public class ChartSlider extends com.eltavan.ilib.ui.AbstractSlider {
    private PageSource model;
    private int pageCount;

    private static String[] messages = {
            decode(""),
            decode(""),
    };

    // messages are stored XOR-ed with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    {
        // Starting at zero makes the first printState call refresh the model and read its page
        // count.
        pageCount = 0;
    }

    public void setModel(PageSource model) {
        this.model = model;

        // The window is enabled only while a model is attached.
        if (window != null) {
            window.setEnabled(model != null);
        }

        if (window != null && model != null && model.getPageCount() > 0) {
            // a new model's first page is shown even when the slider is already at 1
            state = -1;
            window.setMinimum(1);
            pageCount = model.getPageCount();
            window.setMaximum(pageCount);
            printState(1);
        }
    }

    public void setWindow(ChartControls window) {
        super.setWindow(window);
        // A model set before the window makes page 1 show at once and sizes the new window's
        // range.
        if (model != null) {
            printState(1);
            window.setMinimum(1);
            window.setMaximum(model.getPageCount());
        }
    }

    public void printState(int state) {
        if (this.state == state) {
            return;
        }

        this.state = state;

        // Reaching the known page count triggers a refresh: with 3 pages, moving to 3 reloads the
        // model, and if it then reports 5 pages the maximum becomes 5.
        if (this.state >= pageCount) {
            Log.debug(messages[1]);
            model.refresh();
            pageCount = model.getPageCount();

            if (pageCount > this.state) {
                window.setMaximum(pageCount);
                window.setValue(state);
            }
        }

        Log.debug(messages[0] + state);

        if (listener != null && model != null) {
            NodeGroup pg = model.getPage(state);

            if (pg == null) {
                pg = model.getPage(state);
            }

            listener.handle(pg);
        }
    }

    public int getPosition() {
        return state;
    }

    public void adjustPosition(int p) {
        window.adjustPosition(p);
    }

    public ChartSlider(ChangeCallback callback) {
        super();
        listener = callback;
    }

    public PageSource getModel() {
        return this.model;
    }
}
