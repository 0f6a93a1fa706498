package com.eltavan.ilib.fit;

import java.io.Serializable;

/** What a layout and its drawing show of the atom labels. */
public class LabelOptions implements Serializable {
	private boolean emptyLabel = false;
	private int spacing = 0;

	public LabelOptions() { }

	/** True when atoms are drawn without labels. */
	public boolean isEmptyLabel() { return emptyLabel; }

	/** Which atoms the bounds of a laid-out molecule hold (the BoundingBox mode). */
	public int getSpacing() { return spacing; }
}
