package com.eltavan.ilib.apps.common.values;

/** The value an option item holds when its check box is checked. */
public class CheckedValue {
}
