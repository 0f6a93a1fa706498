package com.eltavan.ilib.apps.ilibdiverse.listeners;

import javax.swing.JFrame;

import com.eltavan.ilib.options.Log;

/** A frame that sets itself up when it is made; subclasses add to initWindow and buildTitle. */
public class ContentWindow extends JFrame {

	public ContentWindow() {
		initWindow();
	}

	protected void initWindow() {
		setTitle(buildTitle());
	}

	protected String buildTitle() {
		return Log.getInstance().getResources().getString("name");
	}
}
