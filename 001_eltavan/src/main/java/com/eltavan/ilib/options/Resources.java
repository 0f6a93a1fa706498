package com.eltavan.ilib.options;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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

	/** The location of a resource file shipped with the program. */
	public URL openURL(String name) throws FileNotFoundException {
		URL url = (name == null || name.length() == 0) ? null : Resources.class.getClassLoader().getResource(name);
		if (url == null) throw new FileNotFoundException(name);
		return url;
	}
}
