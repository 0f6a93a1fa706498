/*
 * Paints a whole chart onto the given Graphics2D during construction. It clears the area to white,
 * maps both axes into a ten percent margin, draws grid lines, labels and frame, then plots the
 * data. A ChartAxis is drawn as bars centred on equal slots with integer y labels, and any other
 * Measure as sampled points. All steps share one Graphics2D, so the colour and stroke left by one
 * step carry into the next.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.base.Measure;
import com.eltavan.ilib.options.FontHolder;
import com.eltavan.ilib.chart.ChartAxis;
import com.eltavan.text.MessageFormatter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;

public class ChartRenderer {
    private Graphics2D g;
    private Measure data;
    private float xStep, yStep;
    private int left, right, top, bottom;
    private int plotWidth, plotHeight;
    private AxisMapper xAxis, yAxis;
    /**
     * Format patterns for the two MessageFormatter instances built in drawGrid: index 1 serves
     * small non-integral values and index 0 serves the rest.
     */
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
                    key = 38;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Pixel gap between tick labels and the plot frame, below the frame for x labels and to its
     * left for y labels.
     */
    private int labelGap = 8;
    private Font font = FontHolder.getFont();
    private float marginRatio = 0.1f;
    private double sampleStep;
    private Dimension size;
    private float xw = 1.0f;

    public ChartRenderer(Graphics2D gfx, Dimension size, Measure d) {
        this.g = gfx;
        this.size = size;
        this.data = d;

        gfx.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        gfx.setBackground(Color.white);
        gfx.clearRect(0, 0, size.width, size.height);

        // Order matters: layoutAxes sets xStep and yStep, the bar-chart override below replaces
        // yStep, and only then do drawGrid and drawSeries read them.
        layoutAxes(size);

        // For bar charts with a positive maximum, y grid lines fall at fifths of that maximum
        // instead of the range/6 default, e.g. a max of 50 gives a step of 10.
        if (this.data instanceof ChartAxis && data.getEnd().getMax() > 0) {
            setYStep(data.getEnd().getMax() / 5f);
        }

        drawGrid();
        drawSeries();
    }

    private void layoutAxes(Dimension size) {
        // Example: a 500 by 300 area gives left 50, right 450, top 30 and bottom 270, so the plot
        // is 400 by 240 pixels.
        left    = Math.round(size.width * marginRatio);
        right   = Math.round(size.width * (1.0f - marginRatio));
        top     = Math.round(size.height * marginRatio);
        bottom  = Math.round(size.height * (1.0f - marginRatio));

        plotWidth  = right - left;
        plotHeight = bottom - top;

        // Each mapper returns an offset from its axis minimum; toPixelX adds left, and toPixelY
        // subtracts from bottom so that larger y values appear higher.
        xAxis = new AxisMapper(this, data.getStart(), left, right);
        yAxis = new AxisMapper(this, data.getEnd(), top, bottom);

        xStep = xAxis.getRange() / 10.0f;
        yStep = yAxis.getRange() / 6.0f;
        // Two samples per pixel of full component width: an x range of 10 over 500 pixels gives a
        // sampleStep of 0.01.
        sampleStep = xAxis.getRange() / (2 * size.getWidth());
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        g.drawLine(toPixelX(x1), toPixelY(y1), toPixelX(x2), toPixelY(y2));
    }

    public float getXStep() {
        return xStep;
    }

    public float getYStep() {
        return yStep;
    }

    public int stringHeight(String s) {
        // TextLayout rejects an empty string, so empty text counts as zero; otherwise the glyph
        // bounds are cut down to whole pixels.
        if (s.isEmpty()) return 0;
        TextLayout tl = new TextLayout(s, font, g.getFontRenderContext());
        double h = tl.getBounds().getHeight();
        return (int)h;
    }

    public int stringWidth(String s) {
        if (s.isEmpty()) return 0;
        TextLayout tl = new TextLayout(s, font, g.getFontRenderContext());
        double w = tl.getBounds().getWidth();
        return (int)w;
    }

    private AxisMapper getXAxis() {
        return xAxis;
    }

    private AxisMapper getYAxis() {
        return yAxis;
    }

    private void drawGrid() {
        int thick = Math.max((size.width + size.height) / 500, 1);
        int seg = 10;

        // The dashed stroke draws 1 pixel on and seg - 7 = 3 pixels off, and it is used for every
        // grid line.
        BasicStroke
                bs = new BasicStroke(thick, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND),
                bs1 = new BasicStroke(1.0f),
                dashes = new BasicStroke(
                        1.0f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        10,
                        new float[]{1, seg - 7},
                        0);

        g.setFont(font);

        // f1 formats non-integral bar labels below 100 and all non-bar labels; f2 formats the
        // remaining bar labels and the rounded bar-chart y labels.
        MessageFormatter f1 = new MessageFormatter(messages[1]),
                f2 = new MessageFormatter(messages[0]);

        if (data instanceof ChartAxis) {
            ChartAxis axis = (ChartAxis) data;
            // Bars split the ChartAxis range into getCount equal slots, with labels at the slot
            // centres: min 0, max 10 and count 5 give width 2 and labels at 1, 3, 5, 7 and 9.
            float barWidth = (axis.getMax() - axis.getMin()) / axis.getCount(),
                    halfBar = barWidth / 2 + axis.getMin();
            int first = 1;

            for (float x = halfBar; x < axis.getMax(); x += barWidth) {
                boolean last = x + barWidth > axis.getMax();
                String poss = x < 100 && !axis.isIntegral() ? f1.formatNumber(x) : f2.formatNumber(x);
                int xPos = toPixelX(x);
                int yPos = bottom + stringHeight(poss) + labelGap;

                g.setColor(Color.black);

                // skip a label that repeats the next one on an empty bar, except for the first and last bar
                if (!(first == 0
                        && !last
                        && data.evaluate(x) == 0
                        && poss.equals(f2.formatNumber(x + barWidth)))) {
                    g.drawString(poss, xPos - (stringWidth(poss) / 2), yPos);
                }

                first = 0;
            }
        } else {
            for (float x = getXAxis().getMin(); x <= getXAxis().getMax(); x += getXStep()) {
                int xPos = left + getXAxis().toPixel(x);
                g.setStroke(dashes);
                g.setColor(Color.lightGray);
                g.drawLine(xPos, top, xPos, bottom);
                g.setColor(Color.black);
                String dash = f1.formatNumber(x);
                g.drawString(dash, xPos - stringWidth(dash) / 2, bottom + stringHeight(dash) + labelGap);
                g.setColor(Color.lightGray);
            }
        }

        for (float y = getYAxis().getMin(); y <= getYAxis().getMax(); y += getYStep()) {
            g.setStroke(dashes);
            g.setColor(Color.lightGray);

            if (data instanceof ChartAxis) {
                // Bar charts round each grid value to an integer before placing and labelling the
                // line, so the lines sit on whole counts.
                int yPos = bottom - getYAxis().toPixel(Math.round(y));
                g.drawLine(left, yPos, right, yPos);
                g.setColor(Color.black);
                String dash = f2.formatNumber(Math.round(y));
                g.drawString(dash, left - stringWidth(dash) - labelGap, yPos + stringHeight(dash) / 2);
            } else {
                int yPos = bottom - getYAxis().toPixel(y);
                g.drawLine(left, yPos, right, yPos);
                g.setColor(Color.black);
                String d = f1.formatNumber(y);
                g.drawString(d, left - stringWidth(d) - labelGap, yPos + stringHeight(d) / 2);
            }

            g.setColor(Color.lightGray);
        }

        // A solid 1 pixel stroke replaces the dashes for the frame and for the y = 0 line, which
        // drawLine draws in data coordinates.
        g.setStroke(bs1);
        g.setColor(Color.black);
        g.drawRect(left, top, plotWidth, plotHeight);
        drawLine(getXAxis().getMin(), (float) 0.0, getXAxis().getMax(), (float) 0.0);
        // Blue stays as the current colour for drawSeries, so drawPoint draws in it; drawBar sets
        // its own colours.
        g.setColor(Color.blue);
    }

    public void drawPoint(float x, float y) {
        g.drawOval(toPixelX(x) - 2, toPixelY(y) - 2, 5, 5);
    }

    public void drawBar(float xPos, float width, float height) {
        int xMin = toPixelX(xPos - width / 2);
        int xMax = toPixelX(xPos + width / 2);
        int yMax = toPixelY(height);
        int w = toPixelX(width);
        // h is the pixel distance from the y = 0 line up to the bar top, so each bar rises from
        // zero.
        int h = toPixelY(0) - toPixelY(height);

        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(xMin, yMax, xMax - xMin, h);

        g.setColor(Color.BLACK);
        g.drawRect(xMin, yMax, xMax - xMin, h);
    }

    public void drawSeries() {
        if (data instanceof ChartAxis) {
            ChartAxis axis = (ChartAxis) data;
            float barWidth = (axis.getMax() - axis.getMin()) / axis.getCount(),
                    xOfBarWidth = barWidth / 2 + axis.getMin();

            // One bar per slot, centred at the same positions as the labels in drawGrid, with its
            // height taken from the data at that centre.
            for (float x = xOfBarWidth; x < axis.getMax(); x += barWidth) {
                drawBar(x, barWidth, axis.evaluate(x));
            }
        } else {
            for (float x = getXAxis().getMin(); x < getXAxis().getMax(); x += sampleStep) {
                drawPoint(x, data.evaluate(x));
            }
        }
    }

    /**
     * Only drawing that reads yStep later is affected; the constructor draws everything, so a call
     * after construction changes nothing already painted.
     */
    public void setYStep(float y) {
        this.yStep = y;
    }

    private int toPixelX(float x) {
        return left + getXAxis().toPixel(x);
    }

    private int toPixelY(float y) {
        return bottom - getYAxis().toPixel(y);
    }
}
