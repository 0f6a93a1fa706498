/*
 * Measure whose evaluate returns 0 for every x, giving a flat series.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.base.Measure;

class ZeroScale extends Measure {
    private final ChartView chart;

    ZeroScale(ChartView chart) {
        this.chart = chart;
    }

    public float evaluate(float x) {
        return 0.0f;
    }
}
