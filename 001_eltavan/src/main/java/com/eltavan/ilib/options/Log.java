package com.eltavan.ilib.options;

import com.eltavan.ilib.saved.ElementData;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The program's service singleton, its logging front and the holder of
 * static flags that loops read.
 */
public class Log {

	public static int counter = 0;
	public static int count = 0;
	public static int passCount = 0;
	public static int errorCount = 0;
	public static int mode = 0;
	public static int stopCount = 0;
	public static int abortFlag = 0;

	private static Log instance = null;

	private final Logger logger = Logger.getLogger("com.eltavan");

	public static synchronized Log getInstance() {
		if (instance == null) instance = new Log();
		return instance;
	}

	public Logger getLogger() { return logger; }

	/** The table of chemical elements. */
	public ElementData getTable() { return ElementData.getInstance(); }
	public ElementData getElementData() { return getTable(); }

	public static void log(String message) { getInstance().logger.info(message); }

	public static void info(String message) { getInstance().logger.info(message); }

	public static void write(String message) { getInstance().logger.info(message); }

	public static void error(String message) { getInstance().logger.severe(message); }

	public static void debug(String message) { getInstance().logger.fine(message); }

	public static void d(String message) { getInstance().logger.log(Level.FINE, message); }
}
