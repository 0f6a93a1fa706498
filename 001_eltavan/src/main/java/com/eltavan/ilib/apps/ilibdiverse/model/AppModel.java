package com.eltavan.ilib.apps.ilibdiverse.model;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import com.eltavan.ilib.apps.ilibdiverse.settings.UrlTable;
import com.eltavan.ilib.options.Log;

/** The program's name, its about box and its pages, found by name in the table urls.txt beside this class. */
public class AppModel {

	private UrlTable urls = null;

	public AppModel() {
		try {
			urls = new UrlTable(AppModel.class.getResource("urls.txt"));
		} catch (IOException e) {
			Log.error(e.toString());
		}
	}

	/** The page of the given view or topic, or null when it has none. */
	public URL getUrl(String name) {
		return urls == null ? null : urls.getUrl(name);
	}

	/** Shows the page in a window of the given title. */
	public void openUrl(URL url, String title) {
		if (url == null) return;
		try {
			JEditorPane page = new JEditorPane(url);
			page.setEditable(false);
			JFrame frame = new JFrame(title);
			frame.getContentPane().add(new JScrollPane(page));
			frame.setSize(500, 400);
			frame.setVisible(true);
		} catch (IOException e) {
			Log.getInstance().getMessenger().showMessage(e.toString(), title);
		}
	}

	public String getName() {
		return Log.getInstance().getResources().getString("name");
	}

	public void showAbout() {
		Log.getInstance().getMessenger().showMessage(getName(), "About");
	}
}
