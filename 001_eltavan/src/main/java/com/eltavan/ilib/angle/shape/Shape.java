package com.eltavan.ilib.angle.shape;

/**
 * Base interface for shapes.
 */
public interface Shape {
}
