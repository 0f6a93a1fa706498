package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.eltavan.ilib.apps.ilibdiverse.settings.CoordinateClearer;
import com.eltavan.ilib.apps.ilibdiverse.settings.IndexedList;
import com.eltavan.ilib.apps.ilibdiverse.settings.RunTask;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.chart.render.ChartView;
import com.eltavan.ilib.chart.render.ChartControls;
import com.eltavan.ilib.chart.render.ChartSlider;
import com.eltavan.ilib.ui.PageSource;
import com.eltavan.ilib.view.ViewPanel;

/**
 * The results of a run on three cards: the report with the values of the group in view; the histogram of a view's
 * values with the accepted groups paged into a drawing; and the histogram's settings.
 */
public class CardHost extends JPanel {

	private final CardLayout layout = new CardLayout();
	private final JPanel container = new JPanel(layout);
	private final AntialiasedTextArea text = new AntialiasedTextArea(this);
	private final JScrollPane report = new JScrollPane(text);
	private final JPanel histogram = new JPanel(new BorderLayout());
	private final JPanel settings = new JPanel();
	private final ViewPanel view = new ViewPanel(new Dimension(300, 300));
	private final ChartView chart = new ChartView(null);
	private final JPanel pagerPlace = new JPanel(new BorderLayout());
	private final FieldPanel fields = new FieldPanel();
	private final HistogramChooser chooser = new HistogramChooser(this);
	private ChartControls controls = null;
	private ChartSlider pager = null;
	private RunTask run = null;
	private RunTask shown = null;
	private Vector results = new Vector();
	private String reportText = "";

	public CardHost() {
		super(new BorderLayout());
		BasePanel buttons = new BasePanel();
		buttons.addButton("Report", new CardShowListener(this));
		buttons.addButton("Histogram", new CardShowRefreshListener(this));
		buttons.addButton("Settings", new CardShowSettingsListener(this));
		buttons.addButton("Refresh", new CardRefreshListener(this));

		text.setEditable(false);
		view.addListener(new CardValueListener(this));
		JPanel tools = new JPanel();
		tools.add(chooser);
		tools.add(new DigitFilterHost(this));
		tools.add(new FindPanel(this));
		histogram.add(pagerPlace, BorderLayout.CENTER);
		histogram.add(new DrawingPanel(this, view), BorderLayout.EAST);
		histogram.add(tools, BorderLayout.SOUTH);
		settings.add(fields);

		report.setName("report");
		histogram.setName("histogram");
		settings.setName("settings");
		container.add(report, report.getName());
		container.add(histogram, histogram.getName());
		container.add(settings, settings.getName());
		add(buttons, BorderLayout.NORTH);
		add(container, BorderLayout.CENTER);
		page(1);
	}

	static CardLayout getLayout(CardHost host) {
		return host.layout;
	}

	static Container getContainer(CardHost host) {
		return host.container;
	}

	static Component getReportCard(CardHost host) {
		return host.report;
	}

	static Component getHistogramCard(CardHost host) {
		return host.histogram;
	}

	static Component getSettingsCard(CardHost host) {
		return host.settings;
	}

	static FieldPanel getFieldPanel(CardHost host) {
		return host.fields;
	}

	static ChartView getChart(CardHost host) {
		return host.chart;
	}

	/** The histograms of the run shown, by view name. */
	static TreeMap getCounters(CardHost host) {
		return host.shown == null ? new TreeMap() : host.shown.getCounters();
	}

	/** Shows the report and, below it, the name of the group in view and the values of its views. */
	static void showValues(CardHost host, NodeGroup group) {
		StringBuffer values = new StringBuffer(host.reportText).append("\n\n").append(group.getName());
		for (Iterator it = group.instantiateAll().values().iterator(); it.hasNext();) {
			ElementBinding binding = (ElementBinding) it.next();
			values.append('\n').append(binding.getName()).append(": ").append(binding.getValue());
			if (binding.getName().equals(host.fields.getLabel()))
				values.append(' ').append(host.fields.getUnit());
		}
		host.text.setText(values.toString());
	}

	/** Takes a finished run; refresh shows it. */
	void setRun(RunTask run) {
		this.run = run;
	}

	/** Shows the report, the histograms and the groups of the last finished run. */
	void refresh() {
		if (run == null)
			return;
		shown = run;
		reportText = run.getReport().buildReport();
		text.setText(reportText);
		PageSource pages = run.getResults();
		results = new Vector();
		for (int i = 1; i <= pages.getPageCount(); i++)
			results.add(pages.getPage(i));
		page(1);
		chooser.setViews(getCounters(this).keySet());
	}

	/** Empties the results view. */
	void reset() {
		run = null;
		shown = null;
		reportText = "";
		text.setText("");
		results = new Vector();
		page(1);
		chooser.setViews(getCounters(this).keySet());
	}

	/** Pages the accepted groups into the drawing, from the given page on. */
	private void page(int position) {
		pager = new ChartSlider(view);
		controls = new ChartControls(pager, chart);
		pager.setModel(new IndexedList(results));
		if (results.isEmpty())
			view.handle(null);
		pagerPlace.removeAll();
		pagerPlace.add(controls, BorderLayout.CENTER);
		pagerPlace.revalidate();
		if (position > 1)
			controls.setValue(position);
	}

	/** The number of the group in view, 0 when there is none. */
	int getPosition() {
		return results.isEmpty() ? 0 : pager.getPosition();
	}

	int getGroupCount() {
		return results.size();
	}

	/** Shows the group of the given number. */
	void showGroup(int position) {
		controls.setValue(position);
	}

	/** Drops the group in view from the results. */
	void deleteSelected() {
		int position = getPosition();
		if (position == 0)
			return;
		results.remove(position - 1);
		page(Math.min(position, results.size()));
	}

	/** Shows the first group whose name holds the text; an empty text finds none. */
	void findGroup(String name) {
		for (int i = 0; i < results.size() && name.length() > 0; i++)
			if (String.valueOf(((NodeGroup) results.get(i)).getName()).contains(name)) {
				showGroup(i + 1);
				return;
			}
	}

	/** Lays the group in view out anew from cleared coordinates. */
	void layoutAnew() {
		NodeGroup group = view.getScene();
		if (group == null)
			return;
		new CoordinateClearer().evaluate(group);
		view.handle(group);
	}

	/** Draws the groups at the given size. */
	void setViewSize(int size) {
		view.setSize(new Dimension(size, size));
		view.setPreferredSize(new Dimension(size, size));
		histogram.revalidate();
	}
}
