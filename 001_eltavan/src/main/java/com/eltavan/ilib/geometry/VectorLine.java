/*
 * Holds a straight line segment as a scene-graph group. The two-point constructor stores the
 * endpoints, picks a thin, flat-shaded blue look and adds the shape that createShape builds from
 * start and end. Subclasses use the empty constructor, set start and end themselves, then call
 * createShape with their own appearance.
 */
package com.eltavan.ilib.geometry;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

/** A non-pickable line between two points. */
public class VectorLine extends Group
{
    /** The start of the line. */
    protected Vector3f start;
    
    /** The end of the line. */
    protected Vector3f end;

    /**
     * Leaves start and end null; createShape throws until both are set.
     */
    public VectorLine()
    {
    }

    /** Creates a line between the given points. */
    public VectorLine(Vector3f startPoint, Vector3f endPoint)
    {
        this.start = startPoint;
        this.end = endPoint;

        LineAttributes line = new LineAttributes();

        Appearance look = new Appearance();

        look.setColoringAttributes(new ColoringAttributes(new Color3f(0.1f,0.1f,0.8f),ColoringAttributes.SHADE_FLAT));
        line.setLineWidth(1.0f);
        line.setLineAntialiasingEnable(true);
        look.setLineAttributes(line);
        
        
        Shape3D shape = this.createShape(look);
        
        this.addChild(shape);
    }
    
    /**
     * Builds the shape but does not attach it, so callers add it as a child. It also marks this
     * group to report picks, while the shape itself is not pickable.
     */
    public Shape3D createShape(Appearance look)
    {   
        LineArray bar = new LineArray(2,GeometryArray.COORDINATES | GeometryArray.NORMALS);

        float[] data = new float[6];

        data[0] = start.x;
        data[1] = start.y;
        data[2] = start.z;

        data[3] = end.x;
        data[4] = end.y;
        data[5] = end.z;

        bar.setCoordinates(0,data);
        bar.setNormals(0,data);

        Shape3D shape = new Shape3D(bar,look);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        this.setCapability(ENABLE_PICK_REPORTING);
        shape.setPickable(false);
        
        return shape;
    }
}
