package com.eltavan.ilib.ui.dialog;

/** A dialog window; ExtensionFilter reads its static flag. */
public class CharClass {
	public static int stopFlag = 0;
}
