package com.eltavan.ilib.angle.shape;

/**
 * Base interface for all specific geometries.
 */
public interface Geometry {
}
