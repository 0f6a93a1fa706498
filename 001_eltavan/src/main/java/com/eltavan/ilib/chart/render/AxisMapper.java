package com.eltavan.ilib.chart.render;

import com.eltavan.text.FloatRange;

class AxisMapper {
    private float min, max, range, scale;
    private int top, bottom, span;
    private final ChartRenderer renderer;

    /**
     * Derive top-bottom, derive a new range.
     */
    public AxisMapper(ChartRenderer renderer, FloatRange r, int top, int bottom) {
        this.renderer = renderer;
        min = r.getMin();
        max = r.getMax();
        this.top = top;
        this.bottom = bottom;

        /* Check for inverse min & max.  Automatically correct. */
        if (min > max) {
            float temp = min;
            min = max;
            max = temp;
        }

        /*
         * If uniform data, widen the range to one unit so the scale stays finite.
         */
        if (min == max) {
            max = min + 1;
        }

        span = this.bottom - this.top;
        range = max - min;
        scale = span / range;
    }

    public float getRange() {
        return range;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public int toPixel(float z) {
        return Math.round(-(getMin() * scale) + (z * scale));
    }
}
