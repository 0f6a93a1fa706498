/*
 * Tests ChartRenderer by drawing into a 400×300 image and reading pixels back. It checks histogram
 * bars, the points of a plotted function, and that an empty set finishes drawing.
 */
package com.eltavan.ilib.chart.render;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Measure;
import com.eltavan.ilib.chart.ChartAxis;
import com.eltavan.ilib.chart.SampleSet;
import com.eltavan.text.FloatRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class ChartRendererTest
{
    static BufferedImage draw(Measure data)
    {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Building the renderer draws at once. The result is the image itself.
        new ChartRenderer(image.createGraphics(), new Dimension(400, 300), data);
        return image;
    }

    static ChartAxis histogram(float... values)
    {
        // The set is given one bar per value.
        SampleSet set = new SampleSet(values.length, "set");
        for (float v : values) set.addValue(v);
        return new ChartAxis(set);
    }

    @Test
    void drawsBarsWhereTheCountsAre()
    {
        // bars of 1 centred on 1, 2, 3 over 0.5..3.5; the plot spans x 40..360, y 30..270
        BufferedImage image = draw(histogram(1, 1, 1, 3));
        int gray = Color.LIGHT_GRAY.getRGB(), white = Color.WHITE.getRGB();
        // The plot is 320 px wide, so the three bar centres fall at about 93, 200 and 307. Height
        // is 240 px from row 30, so the bar of 3 reaches row 30 and a bar of 1 reaches row 190.
        assertEquals(gray, image.getRGB(93, 265));
        assertEquals(gray, image.getRGB(93, 45), "the bar of 3 reaches the top");
        assertEquals(white, image.getRGB(200, 265), "no bar where the count is 0");
        assertEquals(gray, image.getRGB(307, 265));
        assertEquals(white, image.getRGB(307, 150), "the bar of 1 ends at a third");
    }

    @Test
    void drawsAFunctionsPointsOnIt()
    {
        Measure half = new Measure() {
            public float evaluate(float x) { return 0.5f; }
        };
        // Both axes run over 0..1, so y = 0.5 lands at row 270 − 0.5 × 240 = 150.
        half.setStart(new FloatRange(0, 1));
        half.setEnd(new FloatRange(0, 1));
        BufferedImage image = draw(half);
        // y 0.5 is at row 150; the 5-px circles are centred on it
        assertEquals(Color.BLUE.getRGB(), image.getRGB(200, 148));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(200, 152));
        assertNotEquals(Color.BLUE.getRGB(), image.getRGB(200, 154));
    }

    @Test
    void anEmptySetDrawsAndEnds()
    {
        // The preemptive timeout runs the draw on another thread and fails after 10 s if it does
        // not end.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> draw(histogram()));
    }
}
