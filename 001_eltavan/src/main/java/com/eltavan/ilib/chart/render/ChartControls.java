/*
 * Wraps a ChartView in a scroll pane and puts a bar below it with a page slider, a page label and
 * zoom, print and export buttons. The slider's listeners and the button actions are each built
 * with this panel and reach it through the package-level static helpers below. The ChartSlider
 * pager gets the finished panel through setWindow. The panel asks the pager to show a page through
 * printState.
 */
package com.eltavan.ilib.chart.render;

import com.eltavan.ilib.options.Log;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;

/**
 * A chart with the controls around it: the slider that pages a ChartSlider's
 * model, and the zoom in, zoom out, print and export buttons.
 */
public class ChartControls extends JPanel {
    /**
     * Each click multiplies or divides the zoom by this factor. For example, two zoom-ins from 1.0
     * give 1.5625.
     */
    private static final float ZOOM_STEP = 1.25f;

    private final ChartSlider pager;
    private final ChartView chart;
    /**
     * Minimum, maximum and value all start at 1 until the set methods change them.
     */
    private final JSlider slider = new JSlider(1, 1, 1);
    private final JLabel position = new JLabel();
    private final JFileChooser chooser = new JFileChooser();

    public ChartControls(ChartSlider pager, ChartView chart) {
        super(new BorderLayout());
        this.pager = pager;
        this.chart = chart;

        slider.addChangeListener(new ChangeHandler(this));
        slider.addMouseListener(new MouseReleaseAdapter(this));

        JPanel bar = new JPanel();
        bar.add(slider);
        bar.add(position);
        bar.add(button("+", new ZoomInAction(this)));
        bar.add(button("-", new ZoomOutAction(this)));
        bar.add(button("Print", new PrintAction(this)));
        bar.add(button("Export", new ExportAction(this)));

        add(new JScrollPane(chart), BorderLayout.CENTER);
        add(bar, BorderLayout.SOUTH);
        // Called last, so the pager gets a panel whose slider and bar already exist.
        pager.setWindow(this);
    }

    private static JButton button(String text, java.awt.event.ActionListener action) {
        JButton button = new JButton(text);
        button.addActionListener(action);
        return button;
    }

    /**
     * Disabling a JPanel leaves its children enabled, so the slider is switched along with it.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
    }

    public void setMinimum(int min) {
        slider.setMinimum(min);
    }

    public void setMaximum(int max) {
        slider.setMaximum(max);
    }

    public void setValue(int value) {
        slider.setValue(value);
    }

    /** Moves the slider by the given number of pages. */
    public void adjustPosition(int pages) {
        // JSlider clamps the new value into its range. For example, a value of 9 on a maximum of
        // 10 moved by 3 pages ends at 10.
        slider.setValue(slider.getValue() + pages);
    }

    /** Shows the page where the slider was let go. */
    public void onRelease() {
        pager.printState(slider.getValue());
    }

    static void applyChange(ChartControls c) {
        // Shows the value over the maximum, for example "3 / 10".
        c.position.setText(c.slider.getValue() + " / " + c.slider.getMaximum());
    }

    /** Shows the slider's page, unless the slider is being dragged. */
    static void updateView(ChartControls c) {
        // While the thumb is dragged the value is adjusting, so only the settled value reaches the
        // pager; onRelease covers the page where a drag ends.
        if (!c.slider.getValueIsAdjusting()) {
            c.pager.printState(c.slider.getValue());
        }
    }

    static void zoomIn(ChartControls c) {
        c.chart.setZoom(c.chart.getZoom() * ZOOM_STEP);
    }

    static void zoomOut(ChartControls c) {
        c.chart.setZoom(c.chart.getZoom() / ZOOM_STEP);
    }

    /**
     * Nothing prints if the dialog is cancelled, and a printer failure is only logged, never
     * thrown to the caller.
     */
    static void print(ChartControls c) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(c.chart);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                Log.error(e.getMessage());
            }
        }
    }

    /** Writes the chart as a PNG file chosen in a file chooser. */
    static void export(ChartControls c) {
        // The image is written only when the user approves a file, and it goes to the chosen file
        // exactly as named. A write error is logged.
        if (c.chooser.showSaveDialog(c) == JFileChooser.APPROVE_OPTION) {
            try {
                ImageIO.write(c.chart.toImage(), "png", c.chooser.getSelectedFile());
            } catch (IOException e) {
                Log.error(e.getMessage());
            }
        }
    }
}
