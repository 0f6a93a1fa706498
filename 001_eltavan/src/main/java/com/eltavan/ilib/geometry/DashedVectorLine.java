/*
 * Draws a grey, four-pixel-wide line between two points with a user-defined dash mask, reusing
 * VectorLine.createShape to build the geometry.
 */
package com.eltavan.ilib.geometry;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

/** A non-pickable dashed line between two points. */
public class DashedVectorLine extends VectorLine
{
    /** Creates a dashed line between the given points. */
    public DashedVectorLine(Vector3f startPoint, Vector3f endPoint)
    {
        // The implicit no-argument superclass constructor draws nothing, so the endpoints are set
        // here before createShape reads them.
        this.start = startPoint;
        this.end = endPoint;

        LineAttributes line = new LineAttributes();

        Appearance look = new Appearance();

        look.setColoringAttributes(new ColoringAttributes(new Color3f(0.7f,0.7f,0.7f),ColoringAttributes.SHADE_FLAT));
        // The mask set next takes effect only because the pattern is user-defined.
        line.setLinePattern(LineAttributes.PATTERN_USER_DEFINED);
        line.setPatternMask(0x8888);
        line.setLineWidth(4.0f);
        line.setLineAntialiasingEnable(true);
        look.setLineAttributes(line);

        Shape3D shape = this.createShape(look);
        
        this.addChild(shape);
    }
}
