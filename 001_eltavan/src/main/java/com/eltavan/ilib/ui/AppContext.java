package com.eltavan.ilib.ui;

import com.eltavan.ilib.apps.ilibdiverse.listeners.MainWindow;

/** The program's context: its main window and the state applied on exit. */
public class AppContext {

	public static boolean stopped = false;

	private static AppContext instance = null;

	protected MainWindow mainWindow = null;

	public static synchronized AppContext getInstance() {
		if (instance == null) instance = new AppContext();
		return instance;
	}

	public MainWindow getMainWindow() { return mainWindow; }

	public void setMainWindow(MainWindow mainWindow) { this.mainWindow = mainWindow; }

	public void apply() {
	}
}
