package com.eltavan.ilib.apps.ilibdiverse.metrics;

/** Marks a handler whose work may still be pending when a run ends. */
public interface Optional {
}
