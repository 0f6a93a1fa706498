/*
 * Shows a progress splash, runs the startup task, then builds the main window later on the Swing
 * event thread, registers it with the shared context and closes the splash once the window is
 * visible.
 */
package com.eltavan.ilib.apps.ilibdiverse;

import javax.swing.SwingUtilities;

import com.eltavan.ilib.apps.ilibdiverse.listeners.MainWindow;
import com.eltavan.ilib.apps.ilibdiverse.settings.StartupTask;
import com.eltavan.ilib.chart.render.ProgressWindow;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.AppContext;

/** Starts the desktop program: its services, the startup task and the main window. */
public class IlibDiverse {

	public static void main(String[] args) {
		AppContext context = Log.getInstance().getContext();
		ProgressWindow splash = new ProgressWindow();
		splash.showLater();
		new StartupTask().execute();
		// The window is created on the event thread, after the startup task's execute call
		// returns.
		SwingUtilities.invokeLater(() -> {
			MainWindow window = new MainWindow();
			context.setMainWindow(window);
			window.setVisible(true);
			splash.close();
		});
	}
}
