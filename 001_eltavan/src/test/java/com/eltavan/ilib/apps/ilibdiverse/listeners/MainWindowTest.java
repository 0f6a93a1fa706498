/*
 * Starts the program through its main and walks its window in a fixed order: its parts, opening
 * and reloading an SD file, session and settings buttons, saving and loading a view, enable
 * states, the log window, and closing. @Order is needed because all tests share one window and its
 * state, and the last one closes it. The helpers at the end, also used by ListsTest, find
 * components by type and button text and run code on the event thread, rethrowing its failures.
 * waitFor polls a condition for up to 20 seconds.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import com.eltavan.ilib.apps.ilibdiverse.IlibDiverse;
import com.eltavan.ilib.apps.ilibdiverse.model.Session;
import com.eltavan.ilib.apps.ilibdiverse.settings.ItemRepository;
import com.eltavan.ilib.apps.ilibdiverse.settings.OptionItem;
import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsStore;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.base.binding.AtomCount;
import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.base.binding.MolecularWeight;
import com.eltavan.ilib.base.binding.RingCount;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.AppContext;

/** The program as a user drives it: started by its main, clicked through its window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(60)
class MainWindowTest {

	static MainWindow window;

	@BeforeAll
	static void start() {
		// Skips the class rather than failing it when no display exists.
		org.junit.jupiter.api.Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		IlibDiverse.main(new String[0]);
		// Polled until the context holds a showing window.
		waitFor(() -> AppContext.getInstance().getMainWindow() != null && AppContext.getInstance().getMainWindow().isShowing());
		window = AppContext.getInstance().getMainWindow();
	}

	@AfterAll
	static void close() throws Exception {
		onEdt(() -> {
			// Disposes every window, dialogs left open by a test included.
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	@Order(1)
	void startShowsTheWindowWithItsParts() {
		for (Class part : new Class[] { ToolbarHost.class, SessionHost.class, OptionsHost.class, OptionsPanel.class,
				PanelHost.class, TabGroupPanel.class, ViewSelectorPanel.class })
			assertNotNull(find(window, part, null), part.getName());
	}

	@Test
	@Order(2)
	void openReadsAnSdFileIntoTheSessionAndReloadReadsItAgain() throws Exception {
		File file = new File(getClass().getResource("/com/eltavan/ilib/base/two.sdf").toURI());
		// Clicks the first item of the first menu later on the event thread, leaving this thread
		// free to work the chooser it opens.
		SwingUtilities.invokeLater(() -> window.getJMenuBar().getMenu(0).getItem(0).doClick());
		JFileChooser chooser = visible(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			// approveSelection acts as the chooser's OK.
			chooser.approveSelection();
		});
		waitFor(() -> window.getModel().getNodes().size() == 2);
		// The input field shows the opened file's path.
		assertEquals(file.getPath(), call(() -> MainWindow.getInputField(window).getText()));
		click(window, "Reload");
		// Reload reads the file again and still gives two molecules.
		assertEquals(2, window.getModel().getNodes().size());

		NodeGroup group = new NodeGroup(window.getModel().getNodes());
		group.setProperty("atom count", "").setProperty("ring count", "").setProperty("weight", "");
		// The map is read below by binding class, one entry for each property set.
		Map values = group.instantiateAll();
		assertEquals(3, values.size());
		assertEquals(8f, ((ElementBinding) values.get(AtomCount.class)).getValue());
		assertEquals(1f, ((ElementBinding) values.get(RingCount.class)).getValue());
		assertTrue(((ElementBinding) values.get(MolecularWeight.class)).getValue() > 6 * 12);
	}

	@Test
	@Order(3)
	void sessionButtonsChangeTheSessionAndTheSettings() throws Exception {
		SessionHost host = find(window, SessionHost.class, null);
		Session session = SessionHost.getSession(host);
		// Buttons and the states they lead to, in matching order; each click starts from the state
		// the previous one left.
		String[] buttons = { "Connect", "Confirm", "Leave", "Hide", "Close" };
		String[] states = { "connected", "confirmed", "left", "hidden", "closed" };
		for (int i = 0; i < buttons.length; i++) {
			click(host, buttons[i]);
			assertEquals(states[i], session.getStateName(), buttons[i]);
		}
		assertEquals(0, session.getDocument().getNodes().size(), "closing empties the document");
		// Component 2 of the content pane is read as the status label.
		assertTrue(call(() -> ((javax.swing.JLabel) window.getContentPane().getComponent(2)).getText()).startsWith("Session closed | 0 molecules"));

		SettingsStore store = Log.getInstance().getSettings().getStore();
		click(host, "Enable settings");
		assertTrue(store.isActive());
		click(host, "Reset settings");
		assertFalse(store.isActive());
		click(host, "Connect settings");
		// After connecting, the tree root has one child per store item.
		assertEquals(store.getItems().size(), Log.getInstance().getSettingsModel().getChildCount(Log.getInstance().getSettingsModel().getRoot()));
	}

	@Test
	@Order(4)
	void aViewChosenAndSetIsSavedLoadedAndReset() throws Exception {
		OptionsHost options = find(window, OptionsHost.class, null);
		ViewSelectorPanel group = find(window, ViewSelectorPanel.class, null);
		JComboBox combo = find(group, JComboBox.class, null);
		ItemRepository repository = Log.getInstance().getSettings().getStore().getSelected();
		onEdt(() -> {
			combo.setSelectedItem("ring count");
			group.getEnableCheckBox().doClick();
			// Checks the current view's box too, so Save stores an enabled item.
			find(ViewSelectorPanel.getCurrentView(group), JCheckBox.class, null).doClick();
		});
		click(options, "Save");
		// Save put the view into the repository under AppSettings.VIEWS.
		OptionItem item = repository.find(AppSettings.VIEWS);
		assertEquals("ring count", item.getName());
		assertTrue(item.isEnabled());

		onEdt(() -> {
			// Changed after saving, so Load must bring back ring count and both checked boxes.
			combo.setSelectedItem("weight");
			group.getEnableCheckBox().doClick();
		});
		click(options, "Load");
		onEdt(() -> {
			assertEquals("ring count", combo.getSelectedItem());
			assertTrue(group.getEnableCheckBox().isSelected());
			assertTrue(ViewSelectorPanel.getCurrentView(group).isChecked());
		});

		click(options, "Reset");
		// Reset removes the saved entry and clears both boxes.
		assertNull(repository.find(AppSettings.VIEWS));
		onEdt(() -> assertFalse(group.getEnableCheckBox().isSelected() || ViewSelectorPanel.getCurrentView(group).isChecked()));

		TabGroupPanel views = find(window, TabGroupPanel.class, null);
		// Hide and Show switch the visibility of the tab group.
		click(options, "Hide");
		assertFalse(views.isVisible());
		click(options, "Show");
		assertTrue(views.isVisible());
	}

	@Test
	@Order(5)
	void enableStatesFollowTheirBoxes() throws Exception {
		ViewSelectorPanel group = find(window, ViewSelectorPanel.class, null);
		JComboBox combo = find(group, JComboBox.class, null);
		onEdt(() -> {
			// The Reset in order 4 left the box unchecked, so this first click turns it on.
			group.getEnableCheckBox().doClick();
			assertTrue(combo.isEnabled());
			group.getEnableCheckBox().doClick();
			assertFalse(combo.isEnabled(), "an unchecked group keeps its list of views off");
		});

		OptionsPanel panel = find(window, OptionsPanel.class, null);
		JTabbedPane tabs = find(panel.getPanel(), JTabbedPane.class, null);
		SettingsStore store = Log.getInstance().getSettings().getStore();
		// Each of the two buttons flips the same state: the first click here disables and the
		// second re-enables.
		click(panel, "Disable options");
		assertFalse(tabs.isEnabled() || store.isEnabled());
		click(panel, "Disable options");
		assertTrue(tabs.isEnabled() && store.isEnabled());
		// Enable options also flips, so from the enabled state it disables.
		click(panel, "Enable options");
		assertFalse(tabs.isEnabled() || store.isEnabled());
		// Flipped back so later tests find options enabled.
		click(panel, "Enable options");
	}

	@Test
	@Order(6)
	void theLogWindowShowsALoggedLine() throws Exception {
		// Logged before the log window opens, so the window must show earlier lines too.
		Log.info("a line for the log window");
		onEdt(() -> {
			// The last entry of the second menu opens the log window.
			javax.swing.JMenu view = window.getJMenuBar().getMenu(1);
			((AbstractButton) view.getMenuComponent(view.getMenuComponentCount() - 1)).doClick();
		});
		JTextArea text = visible(JTextArea.class);
		// Polled until the logged line shows in the text.
		waitFor(() -> text.getText().contains("INFO: a line for the log window"));
	}

	@Test
	@Order(7)
	void closingTheWindowAsksAndExitClosesIt() throws Exception {
		// The event a title bar's close button sends; it must show an ExitDialog rather than close
		// at once.
		onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		ExitDialog dialog = visible(ExitDialog.class);
		click(dialog, "Exit");
		waitFor(() -> !window.isDisplayable());
	}

	// helpers: find a component, click a button by its text, run on the event thread, wait

	static <T> T visible(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<>();
		waitFor(() -> {
			// Skips the main window so a dialog's component is found, and keeps the first match.
			for (Window w : Window.getWindows())
				if (w.isShowing() && !(w instanceof MainWindow) && found.get() == null)
					found.set(find(w, type, null));
			return found.get() != null;
		});
		return found.get();
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Component root, Class<T> type, String text) {
		// A text may be given only for a button type, since the match casts the component to
		// AbstractButton.
		if (type.isInstance(root) && (text == null || text.equals(((AbstractButton) root).getText())))
			return (T) root;
		// Depth first, returning the first match in component order.
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents()) {
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	static void click(Container root, String text) throws Exception {
		// Finding and clicking both run on the event thread; a missing button's
		// NullPointerException comes back here through call.
		onEdt(() -> find(root, AbstractButton.class, text).doClick());
	}

	/**
	 * Like Runnable, but may throw checked exceptions.
	 */
	interface EdtTask {
		void run() throws Exception;
	}

	static void onEdt(EdtTask task) throws Exception {
		call(() -> {
			task.run();
			return null;
		});
	}

	static <T> T call(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		AtomicReference<Error> error = new AtomicReference<>();
		// invokeAndWait blocks until the task has run; catching inside keeps exceptions from being
		// wrapped in InvocationTargetException, so they reach the test thread with their own type.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			} catch (Error e) {
				error.set(e);
			}
		});
		// An AssertionError from the event thread fails the test as itself.
		if (error.get() != null)
			throw error.get();
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 seconds, within the 60-second timeout.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			try {
				// Checks again every 20 ms.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Turns the interrupt into an unchecked exception so callers need not declare it.
				throw new IllegalStateException(e);
			}
		}
	}
}
