/*
 * Draws one atom as lines. An atom without bonds gets a crosshair of three axis-aligned segments.
 * Otherwise each bond to a visible neighbour gets one line per bond order, from the atom to the
 * bond midpoint. Each shape's original appearance is pushed on a stack in the order the shapes are
 * added. setAppearance can then paint all children with one appearance, and restoreAppearances
 * puts the originals back by position. Highlighted atoms use a darker version of the atom colour.
 */
package com.eltavan.ilib.geometry;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.picking.AppearanceTarget;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

public final class WireframeAtom extends Group implements AppearanceTarget
{
    protected Atom atom;
    boolean enabled = true;
    /**
     * Original appearance of each child, in the order the children were added. restoreAppearances
     * relies on this pairing, so every addChild here needs exactly one matching push.
     */
    Stack appearances = new Stack();
    /**
     * Shared by all instances: the distance between neighbouring parallel lines of a multiple
     * bond.
     */
    static float spacing = 0.08f;
    boolean isHighlighted = false;

    /** The length of each crosshair line arm. */
    public static float armLength=0.2f;
    
    public WireframeAtom(Atom atom, boolean highlighted)
    {
        super();
        
        this.atom = atom;
        this.isHighlighted = highlighted;
        
        initialize();
    }

    private void initialize()
    {
        configureGroup();
        // An unbonded atom gets only the crosshair. When the abort flag is set, control falls
        // through to the bond loop as well.
        if (atom.getBondCount() == 0)
        {
            addCrossHair();
            if (GeometryCache.abortFlag == 0) return;
        }
        addNeighbourBonds();
    }

    private void addNeighbourBonds()
    {
        // Captured once. If it is non-zero, at most one line is drawn, for the first bond only,
        // before the method returns.
        int nullOutput = GeometryCache.abortFlag;
        
        Iterator iter = atom.bonds.listIterator();
        while (iter.hasNext())
        {
            Bond bond = (Bond) iter.next();
            Atom neighbour = bond.getAtom();

            // Lines are drawn only when both this atom and the neighbour are visible; if either is
            // hidden, the bond is skipped.
            if (!(atom.isVisible())); else if (!(neighbour.isVisible())); else
            {
                // One line per bond order, shifted equally on x, y and z and centred on the bond. With
                // order 2 and spacing 0.08, the offsets are -0.04 and 0.04.
                for (int i = 0; i < bond.getOrder(); i++)
                {
                    // The line ends at the midpoint, so it covers only this atom's half of the
                    // bond.
                    Vector3f midPoint = GeometryUtils.midpoint(atom,neighbour);

                    float[] coords = new float[6];

                    coords[0] = atom.getX() + spacing*i - (0.5f*spacing*(bond.getOrder() - 1));
                    coords[1] = atom.getY() + spacing*i - (0.5f*spacing*(bond.getOrder() - 1));
                    coords[2] = atom.getZ() + spacing*i - (0.5f*spacing*(bond.getOrder() - 1));
                    coords[3] = midPoint.x + spacing*i - (0.5f*spacing*(bond.getOrder() - 1));
                    coords[4] = midPoint.y + spacing*i - (0.5f*spacing*(bond.getOrder() - 1));
                    coords[5] = midPoint.z + spacing*i - (0.5f*spacing*(bond.getOrder() - 1));

                    LineAttributes lineAttributes = new LineAttributes();
                    lineAttributes.setLineAntialiasingEnable(true);
                    lineAttributes.setLineWidth(1.0f);
                    
                    Appearance appearance = new Appearance();

                    Color3f color = atom.getColor();
                    if (isHighlighted)
                        color = new Color3f(color.get().darker());
                    appearance.setColoringAttributes(new ColoringAttributes(color,ColoringAttributes.SHADE_FLAT));
                    appearance.setLineAttributes(lineAttributes);
                    
                    LineArray lineArray = new LineArray(2,GeometryArray.COORDINATES | GeometryArray.NORMALS);
                    lineArray.setCoordinates(0,coords);
                    lineArray.setNormals(0,coords);

                    Shape3D shape = new Shape3D(lineArray,appearance);

                    appearances.push(appearance);

                    configureShape(shape);
                    addChild(shape);

                    if (nullOutput != 0) break;
                }
            }
			
            if (!(nullOutput!=0)); else return;
        }
    }

    private void configureShape(Shape3D shape)
    {
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
        // Enabled so an AlternateAppearance in scope can override the look. The appearance read
        // and write capabilities let setAppearance and restoreAppearances change it once the scene
        // is live.
        shape.setAppearanceOverrideEnable(true);
    }

    private void addCrossHair()
    {
        // Six vertices form three segments along x, y and z in turn, each 2 × armLength = 0.4 long
        // and centred on the atom.
        float[] coords = new float[18];
        coords[0] = atom.getX() - armLength;
        coords[1] = atom.getY();
        coords[2] = atom.getZ();
        coords[3] = atom.getX() + armLength;
        coords[4] = atom.getY();
        coords[5] = atom.getZ();

        coords[6] = atom.getX();
        coords[7] = atom.getY() + armLength;
        coords[8] = atom.getZ();
        coords[9] = atom.getX();
        coords[10] = atom.getY() - armLength;
        coords[11] = atom.getZ();

        coords[12] = atom.getX();
        coords[13] = atom.getY();
        coords[14] = atom.getZ() + armLength;
        coords[15] = atom.getX();
        coords[16] = atom.getY();
        coords[17] = atom.getZ() - armLength;

        LineAttributes lineAttributes = new LineAttributes();
        lineAttributes.setLineAntialiasingEnable(true);
        lineAttributes.setLineWidth(1.0f);

        Appearance appearance = new Appearance();

        Color3f color = atom.getColor();
        if (isHighlighted)
            color = new Color3f(color.get().darker());
        appearance.setColoringAttributes(new ColoringAttributes(color,ColoringAttributes.SHADE_FLAT));
        appearance.setLineAttributes(lineAttributes);
        
        LineArray lineArray = new LineArray(6,GeometryArray.COORDINATES | GeometryArray.NORMALS);
        lineArray.setCoordinates(0,coords);
        lineArray.setNormals(0,coords);

        Shape3D shape = new Shape3D(lineArray,appearance);

        appearances.push(appearance);

        configureShape(shape);
        addChild(shape);
    }

    private void configureGroup()
    {
        setCapability(1);
        setCapability(12);
        setCapability(19);
        setCapability(14);
        setCapability(15);
        setCapability(5);
        setPickable(true);
        setCapability(19);
    }

    public Atom getAtom()
    {
        return this.atom;
    }

    public void setAppearance(Appearance app)
    {
        Enumeration iter = this.getAllChildren();
        Shape3D shape = null;
        while (iter.hasMoreElements())
        {
            // Each child is cast to Shape3D. This holds because this class only adds Shape3D
            // children; any other child type would throw.
            shape = (Shape3D) iter.nextElement();
            shape.setAppearance(app);

            if (!(GeometryCache.abortFlag != 0)); else return;
        }
    }

    public void restoreAppearances()
    {
        int count = 0;

        Enumeration iter = this.getAllChildren();
        Shape3D shape = null;
        while (iter.hasMoreElements())
        {
            shape = (Shape3D) iter.nextElement();
            // The nth child gets the nth pushed appearance, so children and stack must stay in
            // step. Removing or reordering children without changing the stack breaks this.
            shape.setAppearance((Appearance) appearances.elementAt(count++));

            if (!(GeometryCache.abortFlag != 0)); else return;
        }
    }
}
