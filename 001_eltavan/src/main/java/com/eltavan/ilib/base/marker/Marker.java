package com.eltavan.ilib.base.marker;

/**
 * Marker interface. It declares no members.
 */
public interface Marker {
} // END interface Marker
