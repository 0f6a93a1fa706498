package com.eltavan.ilib.ui;

/**
 * A concrete AbstractDialog that adds nothing to it.
 *
 */

public class DefaultDialog extends AbstractDialog {

}
