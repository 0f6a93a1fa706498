package com.eltavan.ilib.apps.ilibdiverse.model;

import com.eltavan.ilib.options.Log;

/** The user's session over a document: new, connected, confirmed, left, closed or hidden. */
public class Session {

	public static final int NEW = 0, CONNECTED = 1, CONFIRMED = 2, LEFT = 3, CLOSED = 4, HIDDEN = 5;
	private static final String[] NAMES = { "new", "connected", "confirmed", "left", "closed", "hidden" };

	private final Document document = new Document();
	private int state = NEW;

	public Document getDocument() {
		return document;
	}

	public String getStateName() {
		return NAMES[state];
	}

	public void connect() {
		setState(CONNECTED);
	}

	public void confirm() {
		setState(CONFIRMED);
	}

	public void leave() {
		setState(LEFT);
	}

	/** Closes the session and its document. */
	public void close() {
		document.clear();
		setState(CLOSED);
	}

	/** Hides the session on the given command. */
	public void hide(String command) {
		Log.info(command);
		setState(HIDDEN);
	}

	private void setState(int state) {
		this.state = state;
		Log.info("Session " + NAMES[state]);
		Log.getInstance().getController().refreshView();
	}
}
