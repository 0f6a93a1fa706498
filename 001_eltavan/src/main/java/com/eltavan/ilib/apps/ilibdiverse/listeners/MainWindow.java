/*
 * Builds the main frame. It has a menu bar, a tool bar showing the current file's path, tabs for
 * session, options, lists, search and run, and a status line. One Session and one ToolPanel are
 * shared by the tabs that take them, so those tabs all act on the same state. refreshView rebuilds
 * the file path and status text from the session's document and the settings store. The View
 * menu's check items drive refresh, which shows or hides the bars. Closing the window is left to a
 * window listener, and exit shows a confirmation dialog that is made once and then reused.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import com.eltavan.ilib.apps.ilibdiverse.model.Document;
import com.eltavan.ilib.apps.ilibdiverse.model.Session;
import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsStore;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.dialog.ChooserDialog;
import com.eltavan.ilib.ui.dialog.ExtensionFilter;

/**
 * The program's main window: the file and tool bar, the session bar and the
 * options with their views in tabs (the program's other parts are further
 * tabs), and a status line.
 */
public class MainWindow extends WindowTitleFrame {

	private final Session session = new Session();
	private final JTextField inputField = new JTextField();
	private final JLabel statusLabel = new JLabel();
	private final JTabbedPane parts = new JTabbedPane();
	private final JCheckBoxMenuItem toolbarItem = new JCheckBoxMenuItem("Toolbar", true);
	private final JCheckBoxMenuItem statusItem = new JCheckBoxMenuItem("Status line", true);
	/**
	 * Held in a field so refresh can show or hide the whole tool bar.
	 */
	private JPanel toolbar;
	private PanelHost panelHost;
	/**
	 * Stays null until exit first runs.
	 */
	private ExitDialog exitDialog;

	public MainWindow() {
		// The close button does nothing by itself; the WindowCloseHandler added next decides what
		// happens.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseHandler(this));
		setJMenuBar(createMenuBar());

		// Read-only: the field only shows the path of the document's file, and is emptied when
		// there is none.
		inputField.setEditable(false);
		inputField.addFocusListener(new SelectAllFocusListener(this));
		JButton reload = new JButton("Reload");
		reload.addActionListener(new ModelRefreshListener(this));
		toolbar = new JPanel(new BorderLayout());
		toolbar.add(new ToolbarHost(), BorderLayout.WEST);
		toolbar.add(inputField, BorderLayout.CENTER);
		toolbar.add(reload, BorderLayout.EAST);

		// The session tab and the Run tab get this same ToolPanel, and both get the same session,
		// so their actions meet on shared objects.
		ToolPanel tools = new ToolPanel(new CardHost());
		JPanel sessionPart = new JPanel(new BorderLayout());
		sessionPart.add(new SessionHost(session, tools), BorderLayout.NORTH);
		parts.add("Session", sessionPart);

		OptionsPanel optionsPanel = new OptionsPanel(Log.getInstance().getSettings().getViews());
		// The panel host is assigned before the refreshView call at the end of the constructor, so
		// that call refreshes the host too.
		panelHost = new PanelHost(optionsPanel);
		JPanel optionsPart = new JPanel(new BorderLayout());
		optionsPart.add(new OptionsHost(session), BorderLayout.NORTH);
		optionsPart.add(optionsPanel, BorderLayout.CENTER);
		optionsPart.add(panelHost, BorderLayout.SOUTH);
		parts.add("Options", optionsPart);
		parts.add("Lists", new ListPanel());
		parts.add("Search", new DialogHost("Search", new SearchPanel()));
		parts.add("Run", new StartStopPanel(session, tools));

		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(parts, BorderLayout.CENTER);
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		// Runs last, when every label and host exists, so the window opens showing the current
		// state.
		refreshView();
	}

	private JMenuBar createMenuBar() {
		toolbarItem.addItemListener(new BarToggleListener(this));
		statusItem.addItemListener(new BarToggleListener(this));
		JMenuItem openItem = new JMenuItem("Open...");
		openItem.addActionListener(e -> open());
		JMenu file = new JMenu("File");
		file.add(openItem);
		JMenuItem logItem = new JMenuItem("Log");
		logItem.addActionListener(new ShowLogListener(this));
		JMenu view = new JMenu("View");
		view.add(toolbarItem);
		view.add(statusItem);
		view.addSeparator();
		view.add(logItem);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(view);
		return bar;
	}

	/** The document of the window's session. */
	Document getModel() {
		return session.getDocument();
	}

	static JTextField getInputField(MainWindow window) {
		return window.inputField;
	}

	/** Shows or hides the bars as the View menu says. */
	void refresh() {
		// The check item's state is the only source of truth for the bar's visibility.
		toolbar.setVisible(toolbarItem.isSelected());
		statusLabel.setVisible(statusItem.isSelected());
		refreshView();
	}

	/** Shows the state of the session, its document and the options. */
	public void refreshView() {
		SettingsStore store = Log.getInstance().getSettings().getStore();
		File file = getModel().getFile();
		inputField.setText(file == null ? "" : file.getPath());
		// For example, a document with 12 nodes, an active store, a disabled store and unchecked
		// settings give "Session <state> | 12 molecules | options active, disabled".
		statusLabel.setText("Session " + session.getStateName() + " | " + getModel().getNodes().size() + " molecules | options "
				+ (store.isActive() ? "active" : "inactive") + ", " + (store.isEnabled() ? "enabled" : "disabled")
				+ (Log.getInstance().getSettings().isChecked() ? ", checked" : ""));
		// Guards against a call made before the constructor assigns the panel host.
		if (panelHost != null)
			panelHost.refresh();
		// Hiding or showing the bars changes the layout, so the content is validated again before
		// repainting.
		getContentPane().validate();
		repaint();
	}

	/** Reads a molfile or SD file that the user chooses into the session's document. */
	public void open() {
		try {
			File file = new ChooserDialog(this, "Molfiles and SD files", new ExtensionFilter(new String[] { ".mol", ".sdf", ".sd" })).choose();
			// A null file means the chooser was closed without a choice, and nothing is read.
			if (file == null)
				return;
			// If reading fails, the IOException is logged and also shown to the user in a message
			// titled "Open"; the previous document state is whatever read left.
			getModel().read(file);
		} catch (IOException e) {
			Log.error(e.toString());
			Log.getInstance().getMessenger().showMessage(e.toString(), "Open");
		}
	}

	/** Asks whether to end the program. */
	void exit() {
		// Created on first use and kept, so later exits reuse the same dialog.
		if (exitDialog == null)
			exitDialog = new ExitDialog(this);
		exitDialog.setVisible(true);
	}
}
