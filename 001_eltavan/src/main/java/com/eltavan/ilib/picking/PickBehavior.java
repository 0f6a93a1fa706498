/*
 * Handles mouse picks in a Java 3D scene. Each update picks the closest node under the cursor and
 * reports an atom, a bond or an empty pick to the panel listener. It then undoes the previous
 * highlight and paints the new pick with a yellow point-mode appearance. State kept between calls
 * is pickedShape with savedAppearance, holding the last highlighted shape and its original look,
 * and selected, holding the group whose appearance was changed. Listener exceptions are caught and
 * logged, so a failing listener does not stop the highlight update.
 */
package com.eltavan.ilib.picking;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.ui.PanelListener;
import com.eltavan.ilib.geometry.BondGroup;
import com.eltavan.ilib.geometry.WireframeAtom;
import com.eltavan.ilib.geometry.BondStick;
import com.eltavan.ilib.geometry.PrimitiveNode;
import com.eltavan.ilib.options.Log;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;

/** The central class for handling mouse-based picking.
 *
 * The picked object is highlighted and reported to the panel listener.
 */

public class PickBehavior extends PickMouseBehavior {

    /**
     * Appearance the highlighted shape had before highlighting; it is put back at the start of the
     * next pick.
     */
    Appearance savedAppearance = null;
    /**
     * Shape whose appearance the last pick replaced, or null if none has been highlighted yet.
     */
    Shape3D pickedShape = null;
    /**
     * Yellow point-mode appearance applied by every highlight branch in updateScene.
     */
    Appearance pointAppearance;
    /**
     * Yellow filled-polygon variant, built alongside pointAppearance.
     */
    Appearance fillAppearance;
    /**
     * Receives pick notifications; it is taken from the controller at construction.
     */
    PanelListener handler = null;
    /**
     * Group changed by the last pick, undone by type before the next highlight.
     */
    Group selected = null;
    
    SceneController controller = null;

    /**
     * Log texts by event: index 0 for atom listener failures, 1 for nothing-picked failures, 2 for
     * bond listener failures.
     */
    private static String[] messages = {"", "", ""};
    
    
    public PickBehavior(Canvas3D canvas, BranchGroup root, Bounds bounds, SceneController controller) {        
        
        super(canvas, root, bounds);

        this.handler = controller.getPanelListener();
        this.controller = controller;
        
        // Java 3D schedules the behavior only while the view platform's activation volume
        // intersects these bounds.
        this.setSchedulingBounds(bounds);
        // Attaching to root makes the behavior live, so it must happen before root is compiled or
        // made live.
        root.addChild(this);
        
        pointAppearance = createPointAppearance();
        fillAppearance = createFillAppearance();
        
        // Replaces the superclass canvas; BOUNDS mode tests node bounds rather than geometry, and
        // zero tolerance makes the pick a ray through the pixel instead of a cone.
        pickCanvas = new PickCanvas(canvas, root);
        pickCanvas.setMode(PickTool.BOUNDS);
        pickCanvas.setTolerance(0.0f);
    }
    
    /**
     * Builds an appearance that draws polygons as yellow 1-pixel points with front faces culled,
     * so a highlighted object shows as a dotted back surface.
     */
    public Appearance createPointAppearance()
    {
        Appearance app = new Appearance();

        // Set up the coloring attributes
        Color3f objColor = new Color3f(1.0f, 1.0f, 0.0f);

        ColoringAttributes ca = new ColoringAttributes();

        ca.setColor(objColor);
        app.setColoringAttributes(ca);

        PolygonAttributes polyAttrib = new PolygonAttributes();
        polyAttrib.setPolygonMode(PolygonAttributes.POLYGON_POINT);
        polyAttrib.setCullFace(PolygonAttributes.CULL_FRONT);
        app.setPolygonAttributes(polyAttrib);

        PointAttributes pa = new PointAttributes();
        pa.setPointSize(1.0f);
        app.setPointAttributes(pa);

        LineAttributes la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(1.0f);
        app.setLineAttributes(la);
        
        return app;
    }
    
    /**
     * Same settings as createPointAppearance except that polygons are filled.
     */
    public Appearance createFillAppearance()
    {
        Appearance app = new Appearance();

        // Set up the coloring attributes
        Color3f objColor = new Color3f(1.0f, 1.0f, 0.0f);

        ColoringAttributes ca = new ColoringAttributes();

        ca.setColor(objColor);
        app.setColoringAttributes(ca);

        PolygonAttributes polyAttrib = new PolygonAttributes();
        polyAttrib.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        polyAttrib.setCullFace(PolygonAttributes.CULL_FRONT);
        app.setPolygonAttributes(polyAttrib);

        PointAttributes pa = new PointAttributes();
        pa.setPointSize(1.0f);
        app.setPointAttributes(pa);

        LineAttributes la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(1.0f);
        app.setLineAttributes(la);
        
        return app;
    }
    
    /**
     * Synchronized because the highlight fields are read and rewritten across the whole call.
     */
    public synchronized void updateScene(int xpos, int ypos) {
        Shape3D shape = null;
        Group picked = null;
        
        pickCanvas.setShapeLocation(xpos, ypos);
        // Nearest hit along the pick ray, or null when nothing lies under the cursor.
        PickResult res = pickCanvas.pickClosest();
        pickCanvas.pickAll();
        
        if (res != null) {
            
            shape = (Shape3D)res.getNode(PickResult.SHAPE3D);
                            
            // The enclosing Primitive, which may be a PrimitiveNode or a BondStick.
            picked = (Primitive)res.getNode(PickResult.PRIMITIVE);
           
            if (picked instanceof PrimitiveNode) {
                Atom atom = ((PrimitiveNode)picked).getAtom();                            
                try {
                    handler.onAtomPicked(atom);
                } catch (RuntimeException rte) {
                    Log.error(messages[0]);
                }
                
                // Atoms with zero bonds are reported to the listener but not passed to
                // controller.select.
                if (atom.getBondCount() != 0)
                    controller.select(atom);
            } else if (!(picked instanceof BondStick)) {
                // Fall back to the enclosing group
                picked = (Group)res.getNode(PickResult.GROUP);
                // Wireframe atoms are not Primitives, so they are only found through the enclosing
                // group; any other group stays in picked for the highlight branch below.
                if (picked instanceof WireframeAtom) {
                    try {
                        handler.onAtomPicked(((WireframeAtom)picked).getAtom());
                    } catch (RuntimeException rte) {
                        Log.error(messages[0]);
                    }
                }
            }
        } else {             
            try {
                // An empty pick still falls through to undo the previous highlight.
                handler.onNothingPicked();
            } catch (RuntimeException rte) {
                Log.error(messages[1]);
            }
        }
                
        // Restore the appearance for the previously picked item
        if (pickedShape != null) {
            // Undoing first keeps at most one shape highlighted; re-enabling override lets an
            // AlternateAppearance apply to it again.
            pickedShape.setAppearance(savedAppearance);
            this.releaseSelection();
            pickedShape.setAppearanceOverrideEnable(true);
        }        
        
        // Runs even when no shape was highlighted, so a selection made without a pickable shape is
        // still reset.
        if (this.selected != null) {
            if (this.selected instanceof PrimitiveNode)
                ((PrimitiveNode)selected).reset();            
            
            if (this.selected instanceof BondStick) {
                BondStick grid = (BondStick)selected;
                grid.setAppearanceOverrideEnabled(true);
                grid.applyAlternateAppearances();
            }
        }

        // Highlight the currently picked item
        if ( (shape != null) && (shape.getPickable())) {            
            // Only pickable shapes are highlighted. Disabling override stops an
            // AlternateAppearance from hiding the highlight, and the saved appearance is what the
            // next call restores.
            savedAppearance = shape.getAppearance();     
            pickedShape = shape;
            shape.setAppearanceOverrideEnable(false);
            
            if (picked instanceof PrimitiveNode) {
                controller.select((PrimitiveNode)picked);
                shape.setAppearance(pointAppearance);
            } else if (picked instanceof BondStick) {
                // A bond stick is highlighted as a whole, and only here is the listener told about
                // a bond.
                BondStick grid = (BondStick)picked;
                grid.setAppearanceOverrideEnabled(false);
                grid.setAppearance(pointAppearance);
                try {
                    handler.onBondPicked(grid.getBond());
                } catch (RuntimeException rte) {
                    Log.error(messages[2]);
                }
            } else if (picked instanceof WireframeAtom) {
                ((WireframeAtom)picked).setAppearance(pointAppearance);
            } else if (picked instanceof BondGroup) {
                shape.setAppearance(pointAppearance);
            } else {
                // For an unrecognised group the shape keeps its appearance, but its state is still
                // saved, so the next pick restores it like any other.
                try {
                    handler.onNothingPicked();
                } catch (RuntimeException rte) {
                    Log.error(messages[1]);
                }
            }
            
            // Recorded even when picked is null, replacing the previous selection.
            this.selected = picked;
        }
    }
    
    /**
     * Undoes the per-type highlight of selected without clearing the field; updateScene calls it
     * right after restoring the previous shape.
     */
    public void releaseSelection() {
        if (this.selected != null) {
            if (selected instanceof PrimitiveNode)
                ((PrimitiveNode)selected).reset();
            
            if (selected instanceof WireframeAtom)
                ((WireframeAtom)selected).restoreAppearances();
            
            if (selected instanceof BondStick) {
                BondStick grid = (BondStick)selected;
                
                grid.setAppearanceOverrideEnabled(true);
                grid.applyAlternateAppearances();
             }
        }
    }
}
