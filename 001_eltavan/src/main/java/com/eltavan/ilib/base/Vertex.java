package com.eltavan.ilib.base;

/** A point of a drawn structure: an atom. */
public interface Vertex {
}
