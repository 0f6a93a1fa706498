package com.eltavan.ilib.options;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The program's named strings, read from strings.properties beside this class. */
public class Resources {

	private final Properties strings = new Properties();

	public Resources() {
		try (InputStream in = Resources.class.getResourceAsStream("strings.properties")) {
			if (in != null) strings.load(in);
		} catch (IOException e) {
			Log.error(e.toString());
		}
	}

	/** The string of the given name, or the name itself when there is none. */
	public String getString(String key) {
		return strings.getProperty(key, key);
	}
}
