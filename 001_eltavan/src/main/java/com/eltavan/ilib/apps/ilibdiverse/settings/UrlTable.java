/*
 * Loads a key-to-URL table from a text resource at construction and answers lookups by key.
 * Relative values resolve against the table's own URL.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.ui.AppContext;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.TreeMap;

public class UrlTable {
	private TreeMap urls = new TreeMap();

	public UrlTable(URL url) throws IOException {
		load(url);
	}

	private void load(URL url) throws IOException {
		try (BufferedReader b = new BufferedReader(new InputStreamReader(url
				.openStream()))) {
			String s = null;
			while ((s = b.readLine()) != null) {
				if (s.startsWith("#"))
					continue;
				int start = s.indexOf(':');
				// Lines without a colon, or starting with one, are skipped. The value keeps
				// everything after the first colon, and a repeated key keeps the last line's URL.
				if (start > 0) {
					String key = s.substring(0, start);
					String value = s.substring(start + 1);
					// A value that is not a valid URL throws MalformedURLException, which is an
					// IOException, and this ends the load.
					urls.put(key, new URL(url, value));
				}
				if (AppContext.stopped) break;
			}
		}
	}
	
	public URL getUrl(String key) {
		return (URL) urls.get(key);
	}
	
}
