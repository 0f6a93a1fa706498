/*
 * Holds public references to the Java 3D nodes, universe, canvas and behaviors of one scene, so
 * other code reads and sets them directly. clearAll tears the scene down by cleaning up the
 * universe and then emptying each held group and switch. Apart from transform, every node field
 * starts null and is set by other code.
 */
package com.eltavan.ilib.picking;

import com.eltavan.ilib.geometry.PrimitiveNode;

import javax.media.j3d.AlternateAppearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.RestrictedAccessException;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

public class SceneGraph {

    public Switch pointsSwitch = null;
    public Switch fillSwitch = null;
    /**
     * A PrimitiveNode is a Group, so clearAll empties it like the switches.
     */
    public PrimitiveNode pickedPrimitive = null;
    public Switch lineSwitch = null;
    public Switch highlightSwitch = null;
    public Switch outlineSwitch = null;
    public BranchGroup rootGroup = null;
    public Switch hoverSwitch = null;
    public Switch selectionSwitch = null;
    public PickUniverse universe = null;
    public StimulusBehavior behavior;
    
    public AlternateAppearance alternateAppearance;
    
    public Canvas3D canvas;
    public PickBehavior pickBehavior;

    /**
     * Created eagerly, unlike the node fields, so it can be filled without a null check.
     */
    public Transform3D transform = new Transform3D();
    public BranchGroup pointsGroup = null;
    public TransformGroup pointsTransform = null;
    public BranchGroup fillGroup = null;
    public BranchGroup lineGroup = null;
    public TransformGroup transformGroup = null;
    public BranchGroup overlayGroup = null;

    private static String messages = "";

    /**
     * Null groups are skipped. A RestrictedAccessException from a group that is still live or
     * compiled without the needed capability is printed rather than rethrown, so clearAll goes on
     * with the remaining groups.
     */
    private void removeChildren(Group group) {
        if (group != null) {
            try {
                group.removeAllChildren();
            } catch (RestrictedAccessException rae) {
                System.out.println(SceneGraph.messages);
                rae.printStackTrace();
            }
        }
    }
    
    public void clearAll() {
        // Detached from the universe first, the groups are no longer live and may be emptied.
        if (universe != null) {
            universe.cleanup();
        }
        // Each call is independent, so one failing group does not stop the others from being
        // emptied.
        removeChildren(lineGroup);
        removeChildren(overlayGroup);
        removeChildren(rootGroup);
        removeChildren(fillGroup);
        removeChildren(pointsGroup);
        removeChildren(highlightSwitch);
        removeChildren(outlineSwitch);
        removeChildren(pickedPrimitive);
        removeChildren(lineSwitch);
        removeChildren(rootGroup);
        removeChildren(hoverSwitch);
        removeChildren(selectionSwitch);
        removeChildren(pointsSwitch);
        removeChildren(fillSwitch);
        removeChildren(transformGroup);
    }
}
