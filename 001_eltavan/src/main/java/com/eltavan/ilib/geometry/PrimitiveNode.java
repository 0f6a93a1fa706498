package com.eltavan.ilib.geometry;

import com.eltavan.ilib.base.Atom;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;

/**
 * An atom's ball: a sphere in the atom's colour, centred at the origin, that knows its atom.
 * A pick highlight replaces its appearance; reset() brings the atom's own back.
 */
public class PrimitiveNode extends Sphere
{
    Atom atom;
    Appearance appearance;

    public PrimitiveNode(Atom atom, float radius)
    {
        super(radius, GENERATE_NORMALS | ENABLE_APPEARANCE_MODIFY, 15, atom.toAppearance(false));
        this.atom = atom;
        this.appearance = getAppearance();
        setCapability(ENABLE_PICK_REPORTING);
        Shape3D shape = getShape(BODY);
        shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        shape.setAppearanceOverrideEnable(true);
    }

    public Atom getAtom()
    {
        return this.atom;
    }

    public void reset()
    {
        setAppearance(appearance);
    }
}
