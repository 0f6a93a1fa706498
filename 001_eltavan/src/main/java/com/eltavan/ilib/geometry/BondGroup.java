/*
 * Wraps an AtomBond in a scene-graph group holding one dashed, flat-shaded yellowish line from the
 * first atom's position to the second's. The line shape itself is not pickable, while the group is
 * set to report picks. getLength passes straight through to the bond.
 */
package com.eltavan.ilib.geometry;

import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.saved.ElementData;
import com.eltavan.ilib.options.Log;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

public final class BondGroup extends Group
{
    AtomBond bond;
    public AtomBond getBond(){return bond;}

    public BondGroup(AtomBond bond)
    {
        super();

        // Records the shared geometry abort flag on entry, so the last line can raise it relative
        // to this value.
        int nullOutput = GeometryCache.abortFlag;

        this.bond = bond;

        // Must come after the bond is stored, because getLength reads it through getBond.
        double length = this.getLength();
        
        LineAttributes line = new LineAttributes();

        Appearance look = new Appearance();

        ElementData eData = Log.getInstance().getElementData();
        double rA = ((double) eData.getRadius(bond.getFirstAtom().getElement()))/100.0d;
        double rB = ((double) eData.getRadius(bond.getSecondAtom().getElement()))/100.0d;

        look.setColoringAttributes(new ColoringAttributes(new Color3f(0.7f,0.7f,0.1f),ColoringAttributes.SHADE_FLAT));
        line.setLinePattern(LineAttributes.PATTERN_DASH);
        line.setLineWidth(2.0f);
        line.setLineAntialiasingEnable(true);
        look.setLineAttributes(line);
        LineArray bar = new LineArray(2,GeometryArray.COORDINATES | GeometryArray.NORMALS);

        // Packed as x, y, z of the first atom followed by x, y, z of the second, the layout
        // setCoordinates expects for a single two-vertex segment.
        float[] data = new float[6];

        data[0] = bond.getFirstAtom().getX();
        data[1] = bond.getFirstAtom().getY();
        data[2] = bond.getFirstAtom().getZ();

        data[3] = bond.getSecondAtom().getX();
        data[4] = bond.getSecondAtom().getY();
        data[5] = bond.getSecondAtom().getZ();

        bar.setCoordinates(0,data);
        bar.setNormals(0,data);

        Shape3D shape = new Shape3D(bar,look);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        this.setCapability(ENABLE_PICK_REPORTING);
        shape.setPickable(false);
        this.addChild(shape);
		
        // When the log's abort flag is non-zero, sets the geometry abort flag to one above the
        // value read on entry, which makes later geometry loops stop early.
        if (Log.abortFlag != 0) GeometryCache.abortFlag = nullOutput + 1;
    }

    public float getLength()
    {
        return this.getBond().getLength();
    }
}
