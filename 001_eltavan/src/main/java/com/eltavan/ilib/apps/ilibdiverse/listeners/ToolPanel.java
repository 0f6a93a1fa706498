package com.eltavan.ilib.apps.ilibdiverse.listeners;

import com.eltavan.ilib.options.Log;

/**
 * The run's tools: enable or disable the options, show the histogram's fields or its bounds, update the window.
 * It also carries the session bar's detail and sync boxes and its Reset view to the results.
 */
public class ToolPanel extends BasePanel {

	private final CardHost cards;
	private boolean detail = false;
	private boolean sync = true;

	public ToolPanel(CardHost cards) {
		this.cards = cards;
		addButton("Enable", new EnableActionListener(this));
		addButton("Disable", new DisableActionListener(this));
		addButton("Update", new UpdateActionListener(this));
		addButton("Fields", new ShowFieldsListener(this));
		addButton("Bounds", new ShowBoundsListener(this));
	}

	static AppController getController(ToolPanel panel) {
		return Log.getInstance().getController();
	}

	static FieldPanel getFieldPanel(ToolPanel panel) {
		return CardHost.getFieldPanel(panel.cards);
	}

	static CardHost getCards(ToolPanel panel) {
		return panel.cards;
	}

	/** A run's report lists each outcome when details are on, else only the summary. */
	void setDetail(boolean detail) {
		this.detail = detail;
	}

	static boolean isDetail(ToolPanel panel) {
		return panel.detail;
	}

	/** With sync on, the results show a run as soon as it ends; else when refreshed. */
	void setSync(boolean sync) {
		this.sync = sync;
	}

	static boolean isSync(ToolPanel panel) {
		return panel.sync;
	}

	/** Shows the last run's results. */
	void refresh() {
		cards.refresh();
	}

	/** Empties the results view. */
	void reset() {
		cards.reset();
	}
}
