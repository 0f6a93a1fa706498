package com.eltavan.ilib.layout;

import com.eltavan.ilib.fit.LabelOptions;

import java.io.Serializable;

/** The style a layout is made in: its label options. */
public class LayoutOperator implements Serializable {
	private final LabelOptions options;

	public LayoutOperator(LabelOptions options) { this.options = options; }

	public LabelOptions options() { return options; }
	public LabelOptions getLabelOptions() { return options(); }
}
