/*
 * Drives the Run tab of the running application on a real display. The @BeforeAll starts the
 * application and waits for a new main window. It then finds the start/stop panel and its card
 * host, reads two.sdf into the model and switches on the "atom count" view. The four tests run in
 * @Order order and share that window, model and card host, so each one sees what the earlier ones
 * left behind. The lookups, clicks and waits come from the static import of MainWindowTest, while
 * key and focusLost push synthetic events at a component.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import static com.eltavan.ilib.apps.ilibdiverse.listeners.MainWindowTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import com.eltavan.ilib.apps.ilibdiverse.IlibDiverse;
import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.chart.ChartAxis;
import com.eltavan.ilib.chart.SampleSet;
import com.eltavan.ilib.chart.render.ProgressWindow;
import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.view.ViewPanel;

/** The Run tab as a user drives it: start and stop a run over an opened SD file, browse its results, enter its settings. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(60)
class RunPartTest {

	static MainWindow window;
	static StartStopPanel run;
	static CardHost cards;

	@BeforeAll
	static void start() throws Exception {
		// A failed assumption in @BeforeAll skips every test of the class instead of failing it.
		org.junit.jupiter.api.Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		// The window registered before launch is kept so the wait below can tell it apart from the
		// one this launch creates.
		MainWindow old = AppContext.getInstance().getMainWindow();
		IlibDiverse.main(new String[0]);
		waitFor(() -> AppContext.getInstance().getMainWindow() != old && AppContext.getInstance().getMainWindow().isShowing());
		window = AppContext.getInstance().getMainWindow();
		run = find(window, StartStopPanel.class, null);
		cards = find(run, CardHost.class, null);
		// Turning the resource URL into a File only works when the resource is a plain file on
		// disk, since new File(URI) takes only the file scheme.
		File file = new File(RunPartTest.class.getResource("/com/eltavan/ilib/base/two.sdf").toURI());
		onEdt(() -> {
			window.getModel().read(file);
			ViewSelectorPanel group = find(window, ViewSelectorPanel.class, null);
			find(group, JComboBox.class, null).setSelectedItem("atom count");
			// Clicking only when unselected leaves the box selected whatever state it started in,
			// where an unconditional click would toggle it off again.
			if (!group.getEnableCheckBox().isSelected())
				group.getEnableCheckBox().doClick();
			JCheckBox view = find(ViewSelectorPanel.getCurrentView(group), JCheckBox.class, null);
			if (!view.isSelected())
				view.doClick();
		});
	}

	@AfterAll
	static void close() throws Exception {
		MainWindowTest.close();
	}

	@Test
	@Order(1)
	void startRunsTheChosenViewOnEachGroupAndShowsTheReportTheHistogramAndTheGroups() throws Exception {
		click(run, "Start");
		// The results are read only once the run has finished.
		waitFor(() -> !StartStopPanel.isRunning(run));
		ViewPanel view = find(cards, ViewPanel.class, null);
		javax.swing.JTextArea text = find(cards, AntialiasedTextArea.class, null);
		onEdt(() -> {
			// two.sdf holds two molecules, one group each, and the run refuses neither.
			assertEquals(2, cards.getGroupCount(), "both groups accepted");
			assertEquals("atom count", find(find(cards, HistogramChooser.class, null), JTextField.class, null).getText(), "its histogram shows");
			ChartAxis atoms = new ChartAxis((SampleSet) CardHost.getCounters(cards).get("atom count"));
			// The histogram is sampled at 2, 4 and 6 atoms: methylammonium gives the 2,
			// cyclohexane the 6, and nothing falls at 4, hence {1, 0, 1}.
			assertArrayEquals(new float[] { 1, 0, 1 }, new float[] { atoms.evaluate(2), atoms.evaluate(4), atoms.evaluate(6) }, "its bins");
			assertEquals("cyclohexane", view.getScene().getName());
			cards.showGroup(2);
			assertEquals("methylammonium", view.getScene().getName());
			assertTrue(text.getText().endsWith("methylammonium\natom count: 2.0"), text.getText());
			// A Delete key press on the viewer drops the group it shows, leaving one of the two.
			key(view, KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
			assertEquals(1, cards.getGroupCount(), "Delete drops the group in view");
		});
		click(find(window, SessionHost.class, null), "Reset view");
		assertEquals(0, cards.getGroupCount());
		// The pause lets the progress window's delay run out, so the check proves the window never
		// appeared rather than that it has not appeared yet.
		Thread.sleep(1500);
		assertFalse(progressShowing(), "a run that ends within its delay never shows the progress window");
	}

	static boolean progressShowing() {
		return java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ProgressWindow && w.isShowing());
	}

	@Test
	@Order(2)
	void stopEndsARunAfterTheGroupInHand() throws Exception {
		// counting opens once the run reaches the blocking molecule, and stopped holds the run
		// there until the test has pressed Stop, so Stop always lands while a group is in hand.
		CountDownLatch counting = new CountDownLatch(1), stopped = new CountDownLatch(1);
		// Inserted at index 0, ahead of the file's two molecules. Its atomCount blocks the run
		// until the test releases it.
		onEdt(() -> window.getModel().getNodes().add(0, new Molecule(new Atom("C")) {
			public int atomCount() {
				counting.countDown();
				try {
					stopped.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return super.atomCount();
			}
		}));
		// Toggles synchronisation off, which is why the results are not shown until Refresh.
		onEdt(() -> SessionHost.getSyncCheckBox(find(window, SessionHost.class, null)).doClick());
		click(run, "Start");
		// Fails if the run has not reached the blocking molecule within 20 seconds.
		assertTrue(counting.await(20, TimeUnit.SECONDS));
		waitFor(RunPartTest::progressShowing);
		// Stop is pressed before the blocked group is released. The run finishes that group and
		// takes no further one.
		click(run, "Stop");
		stopped.countDown();
		waitFor(() -> !StartStopPanel.isRunning(run));
		waitFor(() -> !progressShowing());
		assertEquals(0, call(() -> cards.getGroupCount()), "out of sync, the results wait for a refresh");
		click(cards, "Refresh");
		// The one group finished before the stop, out of the three now in the model.
		assertEquals(1, call(() -> cards.getGroupCount()), "of 3 groups");
	}

	@Test
	@Order(3)
	void theViewerPagesThroughTheGroupsByItsSliderAndTypedKeys() throws Exception {
		// Rereads two.sdf, so the viewer opens on cyclohexane.
		onEdt(() -> window.getModel().read(new File(RunPartTest.class.getResource("/com/eltavan/ilib/base/two.sdf").toURI())));
		click(find(window, OptionsHost.class, null), "View group");
		GroupViewer viewer = visible(GroupViewer.class);
		ViewPanel view = find(viewer, ViewPanel.class, null);
		JSlider slider = GroupViewer.getSlider(viewer);
		onEdt(() -> {
			assertEquals("cyclohexane", view.getScene().getName());
			// Typing '+' on the slider moves to the next group.
			key(slider, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '+');
			assertEquals("methylammonium", view.getScene().getName());
			// Value 1 brings back cyclohexane, so the slider counts groups from 1.
			slider.setValue(1);
			assertEquals("cyclohexane", view.getScene().getName());
			find(viewer, javax.swing.AbstractButton.class, "Clear").doClick();
			assertNull(view.getScene());
			viewer.dispose();
		});
	}

	/** Delivers the event to the component, whichever has the focus. */
	static void send(Component target, AWTEvent event) {
		// redispatchEvent hands the event straight to the target, whether or not it holds the
		// focus.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(target, event);
	}

	static void key(Component target, int id, int code, char c) {
		// The KeyEvent is built with time 0 and no modifiers.
		send(target, new KeyEvent(target, id, 0, 0, code, c));
	}

	static void focusLost(Component target) {
		send(target, new FocusEvent(target, FocusEvent.FOCUS_LOST));
	}

	@Test
	@Order(4)
	void numericFieldsTakeDigitsOnlyAndAMinAboveTheMaxIsRefused() throws Exception {
		DigitFilterHost digits = find(cards, DigitFilterHost.class, null);
		FieldPanel fields = CardHost.getFieldPanel(cards);
		onEdt(() -> {
			JTextField size = find(digits, JTextField.class, null);
			// The field is emptied first so that the result depends only on the typed characters.
			size.setText("");
			for (char c : "4x2".toCharArray())
				key(size, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
			// The 'x' is dropped and the two digits are kept.
			assertEquals("42", size.getText());

			JTextField name = FieldPanel.getNameField(fields), min = FieldPanel.getMinField(fields), max = FieldPanel.getMaxField(fields);
			name.setText("weight");
			focusLost(name);
			min.setText("10");
			max.setText("90");
			// A single focus loss on max commits both bounds, as the min of 10 read back shows.
			focusLost(max);
			assertEquals(10f, fields.getExpr().getMin());
			min.setText("95");
			focusLost(min);
			// 95 is above the max of 90, so the field falls back to the stored min, written as a
			// float.
			assertEquals("10.0", min.getText(), "the min above the max is refused");
			assertEquals(90f, fields.getExpr().getMax());
		});
	}
}
