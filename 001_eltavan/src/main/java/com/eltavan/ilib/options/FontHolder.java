/*
 * Builds three shared fonts once, at class load: a plain 12-point dialog font, which getFont and
 * getDefaultFont both return, and two fonts derived from it.
 */
package com.eltavan.ilib.options;

import java.awt.Font;

/** The fonts the program's panels, charts and views use. */
public class FontHolder {

	private static final Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
	/**
	 * Derived fonts keep the dialog family: 10-point plain and 11-point bold.
	 */
	private static final Font smallFont = font.deriveFont(10f);
	private static final Font labelFont = font.deriveFont(Font.BOLD, 11f);

	public static Font getFont() { return font; }

	public static Font getDefaultFont() { return font; }

	public static Font getSmallFont() { return smallFont; }

	public static Font getLabelFont() { return labelFont; }
}
