package com.eltavan.ilib.ui;

/**
 * A concrete AbstractSlider that adds nothing to it.
 *
 */

public class DefaultSlider extends AbstractSlider {

}
