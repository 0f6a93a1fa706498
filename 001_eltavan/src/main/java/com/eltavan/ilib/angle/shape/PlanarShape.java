package com.eltavan.ilib.angle.shape;

/**
 * Marker interface for planar shapes.
 */
public interface PlanarShape extends Shape {
}
