/*
 * Tests how SampleSet values become histogram bars through ChartAxis: the axis range, the count
 * per bar, and clamping by an Expr. The bars helper samples the axis function at the centre of
 * each bar.
 */
package com.eltavan.ilib.chart;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.apps.ilibdiverse.model.Expr;

import org.junit.jupiter.api.Test;

class SampleSetTest
{
    static ChartAxis axis(SampleSet set, float... values)
    {
        for (float v : values) set.addValue(v);
        return new ChartAxis(set);
    }

    /** The counts of the bars, as the renderer reads them at the bar centres. */
    static int[] bars(ChartAxis a)
    {
        int[] bars = new int[a.getCount()];
        // Bar i spans width = (max − min) / count and is sampled at min + width · (i + 0.5).
        float width = (a.getMax() - a.getMin()) / a.getCount();
        for (int i = 0; i < bars.length; i++) bars[i] = (int) a.evaluate(a.getMin() + width * (i + 0.5f));
        return bars;
    }

    @Test
    void integralValuesGetOneBarPerInteger()
    {
        // The integers 9 to 13 give an axis from 8.5 to 13.5. That makes five bars, each one wide
        // and centred on an integer, so 11 counts 2 and 12 counts 0.
        ChartAxis a = axis(new SampleSet(5, "ints"), 9, 11, 10, 11, 13);
        assertEquals(8.5f, a.getMin());
        assertEquals(13.5f, a.getMax());
        assertArrayEquals(new int[] {1, 1, 2, 0, 1}, bars(a));
        assertEquals(2f, a.getEnd().getMax(), "the y axis ends at the fullest bar");
    }

    @Test
    void realAndNegativeValuesAreAllCounted()
    {
        ChartAxis a = axis(new SampleSet(3, "neg"), -1.5f, -2.5f, -7.5f);
        assertEquals(-7.5f, a.getMin());
        assertEquals(-1.5f, a.getMax());
        int[] bars = bars(a);
        assertEquals(1, bars[0]);
        // The first and fifteenth bars hold the two extreme values.
        assertEquals(1, bars[14]);
        assertEquals(3, java.util.Arrays.stream(bars).sum());

        a = axis(new SampleSet(3, "real"), 20.040325f, -5.6139526f, -17.69071f);
        assertEquals(3, java.util.Arrays.stream(bars(a)).sum(), "the largest value stays in the last bar");
    }

    @Test
    void anExprClampsValuesAndSetsTheBins()
    {
        // The Expr limits values to 0..10, so −3 becomes 0 and 12 becomes 10. The axis also spans
        // exactly 0..10.
        SampleSet set = new SampleSet(5, "clamped", new Expr(0, 10, 5));
        ChartAxis a = axis(set, -3, 2, 5, 7, 12);
        assertArrayEquals(new float[] {0, 2, 5, 7, 10}, set.getValues());
        assertEquals(0f, a.getMin());
        assertEquals(10f, a.getMax());
        // The test expects 0 and 2 to share the first bar.
        assertArrayEquals(new int[] {2, 0, 1, 1, 1}, bars(a));
    }
}
