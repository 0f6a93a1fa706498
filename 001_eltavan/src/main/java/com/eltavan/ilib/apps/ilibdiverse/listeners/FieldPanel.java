package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.eltavan.ilib.apps.ilibdiverse.model.Expr;
import com.eltavan.ilib.options.Log;

/**
 * The histogram of one view for the next run: the view's name, its number of bins and the unit of its values, or,
 * on the other card, the bounds its values are counted within.
 */
public class FieldPanel extends JPanel {

	private final CardLayout cards = new CardLayout();
	private final JTextField name = new JTextField(8);
	private final JTextField binsField = new JTextField("15", 3);
	private final JTextField unit = new JTextField(4);
	private final JTextField min = new JTextField(5);
	private final JTextField max = new JTextField(5);
	private String label = "";
	private String unitText = "";
	private int bins = 15;
	private Float low = null;
	private Float high = null;

	FieldPanel() {
		setLayout(cards);
		JPanel fields = new JPanel();
		fields.add(new JLabel("View"));
		fields.add(name);
		fields.add(new JLabel("Bins"));
		fields.add(binsField);
		fields.add(new JLabel("Unit"));
		fields.add(unit);
		JPanel bounds = new JPanel();
		bounds.add(new JLabel("Min"));
		bounds.add(min);
		bounds.add(new JLabel("Max"));
		bounds.add(max);
		add(fields, "fields");
		add(bounds, "bounds");
		name.addFocusListener(new FieldsFocusListener(this));
		unit.addFocusListener(new FieldsFocusListener(this));
		binsField.addFocusListener(new BinsFocusListener(this));
		min.addFocusListener(new BoundsFocusListener(this));
		max.addFocusListener(new BoundsFocusListener(this));
	}

	static JTextField getNameField(FieldPanel panel) {
		return panel.name;
	}

	static JTextField getBinsField(FieldPanel panel) {
		return panel.binsField;
	}

	static JTextField getUnitField(FieldPanel panel) {
		return panel.unit;
	}

	static JTextField getMinField(FieldPanel panel) {
		return panel.min;
	}

	static JTextField getMaxField(FieldPanel panel) {
		return panel.max;
	}

	/** The number of bins in the field, or the last one when it holds none. */
	static int getBinCount(FieldPanel panel) {
		try {
			return Math.max(1, Integer.parseInt(panel.binsField.getText().trim()));
		} catch (NumberFormatException e) {
			return panel.bins;
		}
	}

	/** Shows the name, bins and unit. */
	void showFields() {
		cards.show(this, "fields");
	}

	/** Shows the bounds. */
	void showBounds() {
		cards.show(this, "bounds");
	}

	void update(JTextField name, JTextField binsField, JTextField unit) {
		label = name.getText().trim();
		unitText = unit.getText().trim();
		commitBins(binsField, getBinCount(this));
	}

	void commitBins(JTextField field, int count) {
		bins = count;
		field.setText(String.valueOf(count));
	}

	/** Takes the bounds when both are numbers, none when a field is empty; a min above the max is refused. */
	void update(JTextField min, JTextField max) {
		Float low, high;
		try {
			low = Float.valueOf(min.getText().trim());
			high = Float.valueOf(max.getText().trim());
		} catch (NumberFormatException e) {
			this.low = this.high = null;
			return;
		}
		if (low.floatValue() > high.floatValue()) {
			min.setText(this.low == null ? "" : this.low.toString());
			max.setText(this.high == null ? "" : this.high.toString());
			Log.getInstance().getMessenger().showMessage("The min " + low + " is above the max " + high + ".", "Bounds");
			return;
		}
		this.low = low;
		this.high = high;
	}

	String getLabel() {
		return label;
	}

	String getUnit() {
		return unitText;
	}

	/** The bounds and bins the view's values are counted in, or null when the view or the bounds are not given. */
	Expr getExpr() {
		return label.length() == 0 || low == null ? null : new Expr(low.floatValue(), high.floatValue(), bins);
	}
}
