package com.eltavan.ilib.options;

import java.io.FileNotFoundException;
import java.net.URL;

/** Finds the resource files shipped with the program. */
public class Resources {

	/** The location of a named resource. */
	public URL openURL(String name) throws FileNotFoundException {
		URL url = (name == null || name.length() == 0) ? null : Log.class.getClassLoader().getResource(name);
		if (url == null) throw new FileNotFoundException(name);
		return url;
	}
}
