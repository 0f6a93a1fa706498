/*
 * Draws a Measure on screen, to an image and to a printer, each time through a new ChartRenderer.
 * Screen and image drawing scale the graphics by the zoom factor. The preferred size grows with
 * the zoom, so an enclosing scroll pane shows scroll bars once the chart outgrows it.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.base.Measure;
import com.eltavan.text.FloatRange;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * The chart a ChartControls shows: its Measure drawn by a ChartRenderer at the
 * current zoom. A ZeroScale stands in while there is no data.
 */
public class ChartView extends JComponent implements Printable {
    private Measure data;
    private float zoom = 1.0f;

    public ChartView(Measure data) {
        setData(data);
    }

    public void setData(Measure data) {
        // A null Measure is replaced by a ZeroScale whose start and end ranges are both 0 to 1, so
        // drawing always has data.
        if (data == null) {
            data = new ZeroScale(this);
            data.setStart(new FloatRange(0, 1));
            data.setEnd(new FloatRange(0, 1));
        }
        this.data = data;
        repaint();
    }

    float getZoom() {
        return zoom;
    }

    void setZoom(float zoom) {
        this.zoom = zoom;
        // Revalidating passes the new preferred size on to the layout and the scroll pane.
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        // The chart is 400 by 300 at zoom 1. At zoom 1.25 it is 500 by 375.
        return new Dimension(Math.round(400 * zoom), Math.round(300 * zoom));
    }

    protected void paintComponent(Graphics g) {
        // The graphics are drawn on a copy so the scale does not leak into Swing's own graphics;
        // draw disposes the copy.
        draw((Graphics2D) g.create(), getSize());
    }

    /** Draws the chart at the zoom, so that it fills the given size. */
    private void draw(Graphics2D g, Dimension size) {
        g.scale(zoom, zoom);
        // The renderer gets the size divided by the zoom, so after scaling the drawing fills the
        // area. For example, 500 pixels at zoom 1.25 become 400 units.
        new ChartRenderer(g, new Dimension(Math.round(size.width / zoom), Math.round(size.height / zoom)), data);
        g.dispose();
    }

    BufferedImage toImage() {
        Dimension size = getPreferredSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        draw(image.createGraphics(), size);
        return image;
    }

    public int print(Graphics g, PageFormat format, int page) {
        // The chart always prints on one page, with no zoom, over the page's imageable area.
        if (page > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        new ChartRenderer(g2, new Dimension((int) format.getImageableWidth(), (int) format.getImageableHeight()), data);
        return PAGE_EXISTS;
    }
}
