/*
 * Swing tests of ChartControls with a ChartSlider and a ChartView. They cover paging through an
 * IndexedList of NodeGroups, showing the first page of a new model, and exporting the chart as a
 * PNG at the current zoom. Helpers search the component tree by type and button text, poll until a
 * value appears, and click buttons on the event thread.
 */
package com.eltavan.ilib.chart.render;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.apps.ilibdiverse.settings.IndexedList;
import com.eltavan.ilib.base.NodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Window tests: run under xvfb-run. */
@Timeout(60)
class ChartControlsTest
{
    /**
     * Searches depth first. When text is given, a match is cast to AbstractButton to compare its
     * label, so text only works for button types.
     */
    static <T> T find(Container root, Class<T> type, String text)
    {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Polls every 20 ms with no limit of its own. The class-level 60-second timeout bounds the
     * wait.
     */
    static <T> T await(Supplier<T> probe) throws InterruptedException
    {
        for (T value; ; Thread.sleep(20))
            if ((value = probe.get()) != null) return value;
    }

    static void click(ChartControls c, String button) throws Exception
    {
        // Runs on the event thread and blocks until the click is handled. A missing button fails
        // with an exception wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> find(c, AbstractButton.class, button).doClick());
    }

    /** Clicks Export, chooses the file in the chooser and reads the PNG written. */
    static BufferedImage export(ChartControls c, File file) throws Exception
    {
        // invokeLater leaves this thread free while the click opens the chooser, so the thread can
        // go on to poll for a showing window that holds a JFileChooser.
        SwingUtilities.invokeLater(() -> find(c, AbstractButton.class, "Export").doClick());
        JFileChooser chooser = await(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, JFileChooser.class, null) != null) return find(w, JFileChooser.class, null);
            return null;
        });
        SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
        // A non-empty file may still be partly written, so the short sleep gives the writer time
        // before the image is read.
        await(() -> file.length() > 0 ? file : null);
        Thread.sleep(200);
        BufferedImage image = ImageIO.read(file);
        // Deleting the file makes the next export's wait see only newly written data.
        file.delete();
        return image;
    }

    @Test
    void theSliderHandsEachPageToItsCallback() throws Exception
    {
        List<NodeGroup> groups = List.of(new NodeGroup(), new NodeGroup(), new NodeGroup());
        List<Object> shown = new ArrayList<>();
        ChartSlider slider = new ChartSlider(shown::add);
        slider.setModel(new IndexedList(groups));
        SwingUtilities.invokeAndWait(() -> {
            ChartControls c = new ChartControls(slider, new ChartView(null));
            c.adjustPosition(1);
            // The model shows its first group when set. Two steps then hand over the next two
            // groups, leaving the position at 3.
            c.adjustPosition(1);
        });
        assertEquals(groups, shown);
        assertEquals(3, slider.getPosition());
    }

    @Test
    void aNewModelShowsItsFirstPageAtPageOne() throws Exception
    {
        List<NodeGroup> first = List.of(new NodeGroup(), new NodeGroup()), second = List.of(new NodeGroup(), new NodeGroup());
        List<Object> shown = new ArrayList<>();
        ChartSlider slider = new ChartSlider(shown::add);
        SwingUtilities.invokeAndWait(() -> {
            new ChartControls(slider, new ChartView(null));
            slider.setModel(new IndexedList(first));
            slider.setModel(new IndexedList(second));
        });
        // Each new model hands its own first group to the callback.
        assertEquals(List.of(first.get(0), second.get(0)), shown);
    }

    @Test
    void exportWritesThePngOfTheChartAtItsZoom(@TempDir Path dir) throws Exception
    {
        // The one-element array lets the lambda assign the controls built on the event thread.
        ChartControls[] c = new ChartControls[1];
        SwingUtilities.invokeAndWait(() -> c[0] = new ChartControls(new ChartSlider(g -> { }),
                new ChartView(ChartRendererTest.histogram(1, 1, 1, 3))));
        File file = dir.resolve("chart.png").toFile();

        BufferedImage image = export(c[0], file);
        assertEquals(400, image.getWidth());
        assertEquals(0xffc0c0c0, image.getRGB(93, 265), "a bar of the chart");

        click(c[0], "+");
        image = export(c[0], file);
        assertEquals(500, image.getWidth());
        assertEquals(375, image.getHeight());
        // One "+" scales the image by 1.25, from 400 to 500 wide, and moves the pixel from (93,
        // 265) to (116, 331).
        assertEquals(0xffc0c0c0, image.getRGB(116, 331), "the bar is drawn 1.25 times as large");

        click(c[0], "-");
        click(c[0], "-");
        // Two "−" steps give 320 = 400 × 0.8.
        assertEquals(320, export(c[0], file).getWidth());
    }
}
