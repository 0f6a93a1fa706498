package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.text.ParseException;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import com.eltavan.ilib.chart.ChartAxis;
import com.eltavan.ilib.chart.SampleSet;

/** Chooses the histogram shown: the view by slider or typed name, its number of bins, and whether it shows. */
public class HistogramChooser extends JPanel {

	private final CardHost cards;
	private final JSlider views = new JSlider(0, 0, 0);
	private final JTextField name = new JTextField(8);
	private final JSpinner bins = new JSpinner(new SpinnerNumberModel(15, 1, 100, 1));
	private Vector names = new Vector();
	private boolean shown = true;

	HistogramChooser(CardHost cards) {
		this.cards = cards;
		add(new JLabel("View"));
		add(views);
		add(name);
		add(new JLabel("Bins"));
		add(bins);
		JButton show = new JButton("Show/hide");
		add(show);
		views.addChangeListener(new ViewSliderListener(this));
		bins.addChangeListener(new BinsChangeListener(this));
		name.addKeyListener(new KeyReleaseListener(this));
		((JSpinner.DefaultEditor) bins.getEditor()).getTextField().addKeyListener(new KeyReleaseRefreshListener(this));
		show.addActionListener(new ShowHideListener(this));
	}

	/** Offers the histograms of the given views and shows the first. */
	void setViews(Set keys) {
		names = new Vector(keys);
		views.setMaximum(Math.max(0, names.size() - 1));
		views.setValue(0);
		sliderChanged();
	}

	/** Shows the histogram of the view the slider points at, in its own bins. */
	void sliderChanged() {
		if (views.getValue() < names.size())
			name.setText((String) names.get(views.getValue()));
		SampleSet set = getSet();
		if (set != null)
			bins.setValue(Integer.valueOf(set.getBinCount()));
		refresh();
	}

	/** The number of bins changed. */
	void update() {
		refresh();
	}

	void toggle() {
		shown = !shown;
		refresh();
	}

	/** Draws the histogram of the view named in the field, in the bins of the spinner. */
	void refresh() {
		try {
			bins.commitEdit();
		} catch (ParseException e) {
			// the spinner keeps its last number
		}
		SampleSet set = getSet();
		if (set == null || !shown) {
			CardHost.getChart(cards).setData(null);
			return;
		}
		set.setBinCount(((Integer) bins.getValue()).intValue());
		CardHost.getChart(cards).setData(new ChartAxis(set));
	}

	private SampleSet getSet() {
		return (SampleSet) CardHost.getCounters(cards).get(name.getText().trim());
	}
}
