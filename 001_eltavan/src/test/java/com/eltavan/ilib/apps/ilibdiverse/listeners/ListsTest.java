/*
 * Drives the Lists tab of the running program with simulated mouse and key input. It covers
 * checking and renaming items in both lists, dragging items onto the settings tree, the combo
 * host, the search dialog and the file chooser. start reuses the main window when one is still
 * displayable, otherwise it launches the program; stop disposes the window. The lookup, click,
 * event-thread and wait helpers come from MainWindowTest by static import, while the helpers here
 * build list clicks, in-place renames and Robot drags. All tests share one window and the static
 * settings store, so several clear its dirty flag right before the step they check.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import static com.eltavan.ilib.apps.ilibdiverse.listeners.MainWindowTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.eltavan.ilib.apps.common.items.EditableItem;
import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.apps.ilibdiverse.IlibDiverse;
import com.eltavan.ilib.apps.ilibdiverse.listeners.dnd.NodeTransferable;
import com.eltavan.ilib.apps.ilibdiverse.listeners.dnd.TreeTransferHandler;
import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsStore;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.AppContext;
import com.eltavan.ilib.ui.dialog.ChooserDialog;
import com.eltavan.ilib.ui.dialog.ContentDialog;

/** The item lists, the drag onto the settings tree, the combo, the search dialog and the file chooser, as a user drives them. */
@Timeout(60)
class ListsTest {

	static MainWindow window;
	static ListPanel lists;
	/**
	 * Read once and shared with the program; tests clear its dirty flag and expect a step to set
	 * it.
	 */
	static final SettingsStore store = Log.getInstance().getSettings().getStore();

	@BeforeAll
	static void start() throws Exception {
		// Skips the class rather than failing it when no display exists.
		org.junit.jupiter.api.Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		MainWindow old = AppContext.getInstance().getMainWindow();
		// A window disposed by an earlier class is not reused.
		if (old == null || !old.isDisplayable()) {
			IlibDiverse.main(new String[0]);
			// Waits for a window other than the old one that is showing.
			waitFor(() -> AppContext.getInstance().getMainWindow() != old && AppContext.getInstance().getMainWindow().isShowing());
		}
		window = AppContext.getInstance().getMainWindow();
		lists = find(window, ListPanel.class, null);
		showTab("Lists");
		// Front and focused, so that Robot key presses reach it.
		onEdt(() -> window.toFront());
		waitFor(() -> window.isFocused());
	}

	/** Leaves no window of this class for the next class that starts the program. */
	@AfterAll
	static void stop() throws Exception {
		// Null when start stopped before setting it.
		if (window != null)
			onEdt(() -> window.dispose());
	}

	@Test
	void itemsAreCheckedRenamedWithEnterKeptWithEscapeAndSortedAgain() throws Exception {
		JList editable = find(find(lists, EditableListPanel.class, null), JList.class, null);
		JList list = ItemListPanel.getList(find(lists, ItemListPanel.class, null));
		EditableItem first = call(() -> (EditableItem) editable.getModel().getElementAt(0));
		// A single click near the left edge of the cell; the next assertion expects it to check
		// the item.
		onEdt(() -> clickCell(editable, 0, 5, 1));
		assertTrue(first.isChecked());
		// Escape cancels the edit, so the old text stays.
		rename(editable, 0, "heavy", KeyEvent.VK_ESCAPE);
		assertEquals("atom count", first.getText());
		// Cleared so that only the Enter rename can set it.
		store.setDirty(false);
		rename(editable, 0, "heavy", KeyEvent.VK_ENTER);
		assertEquals("heavy", first.getText());
		assertTrue(store.isDirty());

		assertEquals("[atom count, ring count, weight]", call(() -> items(list)));
		onEdt(() -> clickCell(list, 1, 5, 1));
		// The first click checked the item; with the flag cleared, only the second click, which
		// unchecks it, can make the store dirty.
		store.setDirty(false);
		onEdt(() -> clickCell(list, 1, 5, 1));
		assertFalse(call(() -> ((ListItem) list.getModel().getElementAt(1)).getValue().isChecked()));
		assertTrue(store.isDirty(), "unchecking is a change too");
		rename(list, 0, "zinc", KeyEvent.VK_ESCAPE);
		assertEquals("[atom count, ring count, weight]", call(() -> items(list)));
		// Renamed to zinc, the item moves to the end as the list sorts again.
		rename(list, 0, "zinc", KeyEvent.VK_ENTER);
		assertEquals("[ring count, weight, zinc]", call(() -> items(list)));
		// getTitle keeps the old name while getText shows the new one, so the selection still
		// holds the renamed item.
		assertEquals("atom count", call(() -> ((ListItem) list.getSelectedValue()).getTitle()));

		onEdt(() -> {
			// Double clicks on new, empty lists have no cell to edit and must not throw.
			for (JList empty : new JList[] { new EditableListPanel().getList(), ItemListPanel.getList(new ItemListPanel()) }) {
				empty.setSize(100, 100);
				empty.dispatchEvent(new MouseEvent(empty, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	void itemsDraggedOntoTheTreeAreImportedIntoTheSettings() throws Exception {
		JList editable = find(find(lists, EditableListPanel.class, null), JList.class, null);
		JList list = ItemListPanel.getList(find(lists, ItemListPanel.class, null));
		JTree tree = find(lists, JTree.class, null);
		// Two items selected; dragging one of their rows should import both.
		onEdt(() -> editable.setSelectedIndices(new int[] { 1, 2 }));
		drag(editable, 1, tree);
		// Each name must appear both as a tree node and in the store's selected repository.
		waitFor(() -> imported("ring count") && imported("weight"));
		onEdt(() -> list.setSelectedIndex(list.getModel().getSize() - 1));
		ListItem last = call(() -> (ListItem) list.getSelectedValue());
		drag(list, list.getModel().getSize() - 1, tree);
		waitFor(() -> imported(last.getTitle()));
		// The imported entry's enabled state copies the item's check.
		assertEquals(last.getValue().isChecked(), store.getSelected().find(last.getTitle()).isEnabled());
		// Called directly, outside a drag, the handler must also answer true.
		assertTrue(new TreeTransferHandler().importData(tree, new NodeTransferable(last)),
				"a done import answers true");

		// with the root shown, a drag over the root's row selects that row and imports too
		onEdt(() -> {
			tree.setRootVisible(true);
			tree.clearSelection();
		});
		// finally hides the root again so other tests see the usual tree.
		try {
			store.setDirty(false);
			drag(list, 0, tree);
			// The store turns dirty only when the import happens.
			waitFor(store::isDirty);
			assertTrue(call(() -> tree.isRowSelected(0)));
		} finally {
			onEdt(() -> tree.setRootVisible(false));
		}
	}

	@Test
	void theComboSelectsChecksOnlyTheSelectedItemAndClears() throws Exception {
		ComboHost combo = find(lists, ComboHost.class, null);
		EditableListPanel editable = find(lists, EditableListPanel.class, null);
		onEdt(() -> {
			// Choosing weight in the combo selects that item in the editable list.
			combo.getComboBox().setSelectedItem("weight");
			assertEquals("weight", ((EditableItem) editable.getList().getSelectedValue()).getName());
			EditableItem weight = (EditableItem) editable.getList().getSelectedValue();
			EditableItem ring = (EditableItem) editable.getList().getModel().getElementAt(2);
			boolean was = weight.isChecked(), ringWas = ring.isChecked();
			ComboHost.getCheckBox(combo).doClick();
			assertEquals(!was, weight.isChecked());
			// The combo's check box toggles only the selected item.
			assertEquals(ringWas, ring.isChecked(), "only the selected item is checked");
			find(combo, javax.swing.AbstractButton.class, "Clear").doClick();
			assertTrue(editable.getSelectedItems().isEmpty());
			// Opens the popup menu, which visible then finds among the showing windows.
			find(combo, javax.swing.AbstractButton.class, "Menu").doClick();
		});
		PopupPanel menu = visible(PopupPanel.class);
		// Hide only hides the menu; Close, after showMenu brings it back, disposes its window.
		click(menu, "Hide");
		assertFalse(menu.isShowing());
		onEdt(() -> combo.showMenu());
		click(menu, "Close");
		assertFalse(SwingUtilities.getWindowAncestor(menu).isDisplayable());
	}

	@Test
	void theSearchDialogShowsHidesClosesAndItsBoxesEnableTheirFields() throws Exception {
		DialogHost host = find(window, DialogHost.class, null);
		click(host, "Show");
		ContentDialog dialog = visible(ContentDialog.class);
		SearchPanel search = find(dialog, SearchPanel.class, null);
		onEdt(() -> {
			// Boxes and fields in matching order: box i controls field i.
			JTextField[] fields = { SearchPanel.getNameField(search), SearchPanel.getTypeField(search), SearchPanel.getValueField(search) };
			JCheckBox[] boxes = { SearchPanel.getNameCheck(search), SearchPanel.getTypeCheck(search), SearchPanel.getValueCheck(search) };
			// Each pass checks one more box, so after pass i exactly fields 0 to i are on.
			for (int i = 0; i < 3; i++) {
				boxes[i].doClick();
				for (int j = 0; j < 3; j++)
					assertEquals(j <= i, fields[j].isEnabled());
			}
			// A second click on the type box turns its field off again.
			boxes[1].doClick();
			assertFalse(fields[1].isEnabled());
		});
		click(host, "Hide");
		// Hide keeps the dialog alive; Close disposes it, from the host's button or the dialog's
		// own.
		assertTrue(!dialog.isVisible() && dialog.isDisplayable());
		click(host, "Show");
		click(host, "Close");
		assertFalse(dialog.isDisplayable());
		click(host, "Show");
		click(dialog, "Close");
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void theFileChooserOffersOnlyFilesOfTheFilterAndCancelReadsNothing(@TempDir Path dir) throws Exception {
		// Two of the four names match the filter, one in upper case, and only those two should be
		// listed.
		for (String name : new String[] { "a.mol", "b.SDF", "c.txt", "d.psd" })
			Files.createFile(dir.resolve(name));
		File before = window.getModel().getFile();
		// Run later on the event thread so this thread does not wait for open and can drive the
		// chooser.
		SwingUtilities.invokeLater(() -> window.open());
		JFileChooser chooser = visible(JFileChooser.class);
		onEdt(() -> chooser.setCurrentDirectory(dir.toFile()));
		BasicFileChooserUI ui = (BasicFileChooserUI) chooser.getUI();
		// The chooser fills its model in the background, so the count is polled.
		waitFor(() -> ui.getModel().getFiles().size() == 2);
		assertEquals("[a.mol, b.SDF]", call(() -> ui.getModel().getFiles().stream().map(File::getName).sorted().toList().toString()));
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(chooser);
		assertTrue(dialog instanceof ChooserDialog);
		click(dialog, "Cancel");
		assertFalse(dialog.isDisplayable());
		// Cancel leaves the model's file as it was.
		assertEquals(before, window.getModel().getFile());
	}

	@Test
	void theFileChooserOpensATypedNameWithOkOrEnter(@TempDir Path dir) throws Exception {
		// The resources are copied into a temporary folder so the chooser sees real files there.
		Path sdf = Files.copy(Path.of(getClass().getResource("/com/eltavan/ilib/base/two.sdf").toURI()), dir.resolve("a.sdf"));
		Files.copy(Path.of(getClass().getResource("/com/eltavan/ilib/base/naphthalene.mol").toURI()), dir.resolve("b.mol"));
		// a bare name in the folder shown, typed after a click on another file, and OK
		SwingUtilities.invokeLater(() -> window.open());
		JFileChooser chooser = visible(JFileChooser.class);
		JTextField name = find(chooser, JTextField.class, null);
		onEdt(() -> {
			chooser.setCurrentDirectory(dir.toFile());
			// a.sdf is selected first, then b.mol is typed, so the typed name must win.
			chooser.setSelectedFile(sdf.toFile());
			name.setText("b.mol");
		});
		click((JDialog) SwingUtilities.getWindowAncestor(chooser), "OK");
		waitFor(() -> window.getModel().getFile() != null && window.getModel().getFile().getName().equals("b.mol"));
		// The counts differ per file: one node from b.mol here, two from a.sdf below.
		assertEquals(1, window.getModel().getNodes().size());
		// a full path and Enter
		SwingUtilities.invokeLater(() -> window.open());
		JTextField path = find(visible(JFileChooser.class), JTextField.class, null);
		onEdt(() -> {
			path.setText(sdf.toString());
			path.requestFocusInWindow();
		});
		// Enter is sent only once the field owns the focus.
		waitFor(() -> path.isFocusOwner());
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_ENTER);
		waitFor(() -> window.getModel().getFile().getName().equals("a.sdf"));
		assertEquals(2, window.getModel().getNodes().size());
	}

	// helpers: the user's clicks and keys on a list, a drag with the mouse

	static void showTab(String title) throws Exception {
		onEdt(() -> {
			JTabbedPane parts = find(window, JTabbedPane.class, null);
			// All Swing calls here run on the event thread, this one included.
			parts.setSelectedIndex(parts.indexOfTab(title));
		});
	}

	static void clickCell(JList list, int index, int x, int count) {
		// Clicks two pixels below the cell's top at the given x; count gives a single or a double
		// click.
		Rectangle cell = list.getCellBounds(index, index);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, x, cell.y + 2, count, false, MouseEvent.BUTTON1));
	}

	/** Opens the editor of the item with a double click, types the text and presses the key. */
	static void rename(JList list, int index, String text, int key) throws Exception {
		// A double click at x 70, further right than the check clicks at x 5.
		onEdt(() -> clickCell(list, index, 70, 2));
		// The editor is found as a text field inside the list.
		JTextField field = call(() -> find(list, JTextField.class, null));
		waitFor(() -> field.isFocusOwner());
		onEdt(() -> field.setText(text));
		Robot robot = new Robot();
		robot.keyPress(key);
		robot.keyRelease(key);
		// The field hides once the key ends the edit; waitForIdle then lets pending events finish
		// before the caller checks the list.
		waitFor(() -> !field.isVisible());
		robot.waitForIdle();
	}

	static String items(JList list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getModel().getSize(); i++)
			text.append(i == 0 ? "[" : ", ").append(((ListItem) list.getModel().getElementAt(i)).getText());
		return text.append("]").toString();
	}

	static boolean imported(String name) {
		TreeNode root = (TreeNode) Log.getInstance().getSettingsModel().getRoot();
		// Looks only at the second level of the settings tree.
		for (int i = 0; i < root.getChildCount(); i++)
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++)
				if (root.getChildAt(i).getChildAt(j) instanceof TreeItemNode && root.getChildAt(i).getChildAt(j).toString().equals(name))
					return store.getSelected().find(name) != null;
		return false;
	}

	static void drag(JList list, int index, Component target) throws Exception {
		Point from = call(() -> {
			Rectangle cell = list.getCellBounds(index, index);
			// x 50, half way down the row, in screen coordinates as the Robot needs.
			Point p = new Point(50, cell.y + cell.height / 2);
			SwingUtilities.convertPointToScreen(p, list);
			return p;
		});
		Point to = call(() -> {
			// Middle of the target, 10 pixels from its top, which is the first row when the root
			// is shown.
			Point p = new Point(target.getWidth() / 2, 10);
			SwingUtilities.convertPointToScreen(p, target);
			return p;
		});
		Robot robot = new Robot();
		robot.setAutoDelay(15);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty small moves so that Swing sees a drag gesture and the target gets motion events.
		for (int i = 1; i <= 20; i++)
			robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Waits for the drop's events to be handled.
		robot.waitForIdle();
	}
}
