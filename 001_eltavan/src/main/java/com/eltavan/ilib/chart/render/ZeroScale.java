package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.base.Measure;

class ZeroScale extends Measure {
    private final ChartContext series;

    ZeroScale(ChartContext series) {
        this.series = series;
    }

    public float evaluate(float x) {
        return 0.0f;
    }
}
