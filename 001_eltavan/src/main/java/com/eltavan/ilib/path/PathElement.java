package com.eltavan.ilib.path;

/**
 * Marker for the elements of a fitted path.
 */
public interface PathElement {
}
