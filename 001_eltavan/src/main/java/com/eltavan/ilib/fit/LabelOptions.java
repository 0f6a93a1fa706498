package com.eltavan.ilib.fit;

import java.io.Serializable;

import javax.vecmath.Vector2f;

/**
 * What a layout and its drawing show of the atom labels, and the policy of
 * the layout search.
 */
public class LabelOptions implements Serializable {
	/** The direction angles of a layout are measured from. */
	public static Vector2f referenceAxis = new Vector2f(1f, 0f);

	private static final LabelOptions defaults = new LabelOptions();

	private boolean emptyLabel = false;
	private int spacing = 1;
	private boolean hydrogens = true;
	private int hydrogenMode = 1;
	private boolean highlight = false;
	private int size = 0;
	private boolean solved = false;
	private boolean prepared = false;
	private long created = System.currentTimeMillis();

	public LabelOptions() { }

	/** The options a request starts from. */
	public LabelOptions getDefaults() { return defaults; }

	/** Takes over the values of the given options; the request is then prepared. */
	public LabelOptions apply(LabelOptions o) {
		emptyLabel = o.emptyLabel;
		spacing = o.spacing;
		hydrogens = o.hydrogens;
		hydrogenMode = o.hydrogenMode;
		highlight = o.highlight;
		size = o.size;
		solved = o.solved;
		prepared = true;
		return this;
	}

	public boolean isPrepared() { return prepared; }

	/** True when atoms are drawn in condensed form, without hydrogen bonds and their labels' room. */
	public boolean isEmptyLabel() { return emptyLabel; }
	public boolean isCondensed() { return isEmptyLabel(); }

	/** Which hydrogens the bounds and bonds hold: 0 none, 1 those on heteroatoms, 2 all. */
	public int getSpacing() { return spacing; }
	public int getLabelMode() { return getSpacing(); }

	public boolean showsHydrogens() { return hydrogens; }

	/** Which hydrogen counts labels show: 0 none, 1 where the atom wants them, 2 all. */
	public int getHydrogenMode() { return hydrogenMode; }

	public boolean isHighlightMode() { return highlight; }

	/** The size the layout search works to. */
	public int getSize() { return size; }

	/** True when the layout keeps atoms already placed and honours their stereo. */
	public boolean isSolved() { return solved; }

	public long getElapsedTime() { return System.currentTimeMillis() - created; }
}
