/*
 * Keeps one shared instance, made on first request, that builds and caches the program's
 * controller, settings, models, resources, messenger, random source and shape loader on demand.
 * Its static logging calls all go to one java.util.logging logger. The public static int fields
 * are global values any code may read or write.
 */
package com.eltavan.ilib.options;

import com.eltavan.ilib.fit.ShapeLoader;
import com.eltavan.ilib.saved.ElementData;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.eltavan.ilib.apps.ilibdiverse.listeners.AppController;
import com.eltavan.ilib.apps.ilibdiverse.listeners.AppSettings;
import com.eltavan.ilib.apps.ilibdiverse.model.AppModel;
import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsModel;
import com.eltavan.ilib.ui.AppContext;

/** The program's service singleton, its logging front and the holder of
 * static flags that loops read.
 */
public class Log {

	/**
	 * All start at 0 and are plain static fields, not volatile or synchronized, so a write on one
	 * thread has no guaranteed visibility on another.
	 */
	public static int counter = 0;
	public static int count = 0;
	public static int passCount = 0;
	public static int errorCount = 0;
	public static int mode = 0;
	public static int stopCount = 0;
	public static int abortFlag = 0;

	private static Log instance = null;

	private final Logger logger = Logger.getLogger("com.eltavan");
	private final LogDisplay display = new LogDisplay(logger);
	private AppController controller = null;
	private AppSettings settings = null;
	private AppModel model = null;
	private SettingsModel settingsModel = null;
	private Resources resources = null;
	private Messenger messenger = null;
	private RandomSource randomSource = null;

	/**
	 * Synchronized so threads racing on the first call still share one instance; making it also
	 * creates the logger's LogDisplay.
	 */
	public static synchronized Log getInstance() {
		if (instance == null) instance = new Log();
		return instance;
	}

	/** The window that shows what was logged. */
	public LogDisplay getDisplay() { return display; }

	/**
	 * Each getter like this is synchronized on the instance and builds its object on the first
	 * call only, so every caller gets the same one; if the constructor throws, the field stays
	 * null and the next call tries again.
	 */
	public synchronized AppController getController() {
		if (controller == null) controller = new AppController();
		return controller;
	}

	/** The option settings of the program's views. */
	public synchronized AppSettings getSettings() {
		if (settings == null) settings = new AppSettings();
		return settings;
	}

	public synchronized AppModel getModel() {
		if (model == null) model = new AppModel();
		return model;
	}

	public synchronized SettingsModel getSettingsModel() {
		if (settingsModel == null) settingsModel = new SettingsModel();
		return settingsModel;
	}

	/**
	 * Not cached here: each call asks AppContext for its instance.
	 */
	public AppContext getContext() { return AppContext.getInstance(); }

	public synchronized Resources getResources() {
		if (resources == null) resources = new Resources();
		return resources;
	}

	public synchronized Messenger getMessenger() {
		if (messenger == null) messenger = new Messenger();
		return messenger;
	}

	public synchronized RandomSource getRandomSource() {
		if (randomSource == null) randomSource = new RandomSource();
		return randomSource;
	}

	public Logger getLogger() { return logger; }

	/** The table of chemical elements. */
	public ElementData getTable() { return ElementData.getInstance(); }
	public ElementData getElementData() { return getTable(); }

	/** Loads the stored 2D shapes of ring systems. */
	public synchronized ShapeLoader getShapeLoader() {
		if (shapeLoader == null) shapeLoader = new ShapeLoader();
		return shapeLoader;
	}
	/**
	 * Filled on first use by getShapeLoader, like the other service fields.
	 */
	private ShapeLoader shapeLoader = null;

	public ClassLoader getLoader() { return Log.class.getClassLoader(); }

	/**
	 * log, info and write all log at INFO, so they differ only in name.
	 */
	public static void log(String message) { getInstance().logger.info(message); }

	public static void info(String message) { getInstance().logger.info(message); }

	public static void write(String message) { getInstance().logger.info(message); }

	public static void error(String message) { getInstance().logger.severe(message); }

	/**
	 * FINE is below INFO, the level the default java.util.logging setup shows, so these messages
	 * are dropped unless the logger and handler levels are lowered.
	 */
	public static void debug(String message) { getInstance().logger.fine(message); }

	public static void d(String message) { getInstance().logger.log(Level.FINE, message); }
}
