package com.eltavan.ilib.picking;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.geometry.WireframeAtom;
import com.eltavan.ilib.geometry.BondStick;
import com.eltavan.ilib.geometry.PrimitiveNode;
import com.eltavan.ilib.options.Log;
import com.eltavan.ilib.ui.PanelListener;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.util.Iterator;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/** Builds the 3D scene of a molecule with coordinates and shows it in a canvas where atoms and
 * bonds are picked with the mouse.
 *
 * Each atom gets a ball (under the points switch) and a wireframe cross (under the line switch),
 * each bond a stick from atom to atom (under the fill switch). The solid display shows balls and
 * sticks, the wireframe display the crosses; StimulusBehavior switches between them when it gets
 * its post. Picks go to the panel listener.
 */

public class SceneController {

    /** A ball's radius as a share of the element's covalent radius. */
    public static float ballScale = 0.4f;

    SceneGraph scene = new SceneGraph();
    PanelListener listener;
    Atom selectedAtom = null;

    public SceneController(Molecule molecule, PanelListener listener) {
        this.listener = listener;
        BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000.0);

        scene.rootGroup = new BranchGroup();
        scene.transformGroup = new TransformGroup(fitTransform(molecule));
        scene.rootGroup.addChild(scene.transformGroup);
        scene.pointsGroup = addGroup(scene.pointsSwitch = new Switch());
        scene.fillGroup = addGroup(scene.fillSwitch = new Switch());
        scene.lineGroup = addGroup(scene.lineSwitch = new Switch());

        int index = 0;
        for (Iterator atoms = molecule.atomIterator(); atoms.hasNext(); index++) {
            Atom atom = (Atom) atoms.next();
            int pm = Log.getInstance().getElementData().getRadius(atom.getElement());
            float radius = ballScale * ((pm > 0) ? pm : 100) / 100f;
            Transform3D place = new Transform3D();
            place.setTranslation(atom.getPoint3d());
            TransformGroup ball = new TransformGroup(place);
            ball.addChild(new PrimitiveNode(atom, radius));
            scene.pointsSwitch.addChild(ball);
            scene.lineSwitch.addChild(new WireframeAtom(atom, false));
            for (Iterator bonds = atom.bondIterator(); bonds.hasNext();) {
                AtomBond bond = new AtomBond(atom, (Bond) bonds.next());
                if (molecule.getAtoms().indexOf(bond.getSecondAtom()) > index)
                    scene.fillSwitch.addChild(placeStick(bond));
            }
        }

        AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
        ambient.setInfluencingBounds(bounds);
        scene.rootGroup.addChild(ambient);
        DirectionalLight light = new DirectionalLight(new Color3f(1f, 1f, 1f), new Vector3f(-1f, -1f, -1f));
        light.setInfluencingBounds(bounds);
        scene.rootGroup.addChild(light);

        scene.canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        scene.universe = new PickUniverse(scene.canvas);
        scene.universe.getViewingPlatform().setNominalViewingTransform();
        scene.pickBehavior = new PickBehavior(scene.canvas, scene.rootGroup, bounds, this);
        scene.behavior = new StimulusBehavior(this);
        scene.behavior.setSchedulingBounds(bounds);
        scene.rootGroup.addChild(scene.behavior);
        refresh(true);
        scene.universe.addBranchGraph(scene.rootGroup);
    }

    private BranchGroup addGroup(Switch content) {
        content.setCapability(Switch.ALLOW_SWITCH_READ);
        content.setCapability(Switch.ALLOW_SWITCH_WRITE);
        content.setCapability(Switch.ALLOW_CHILDREN_READ);
        BranchGroup group = new BranchGroup();
        group.addChild(content);
        scene.transformGroup.addChild(group);
        return group;
    }

    /** Centres the molecule and scales it into the nominal view, about two units wide. */
    private Transform3D fitTransform(Molecule molecule) {
        Vector3f center = new Vector3f();
        for (Iterator atoms = molecule.atomIterator(); atoms.hasNext();)
            center.add(((Atom) atoms.next()).getPoint3d());
        center.scale(1f / Math.max(1, molecule.getAtoms().size()));
        float extent = 1f;
        for (Iterator atoms = molecule.atomIterator(); atoms.hasNext();)
            extent = Math.max(extent, GeometryUtils.distance(center, ((Atom) atoms.next()).getPoint3d()) + 0.5f);
        Transform3D fit = new Transform3D();
        fit.setScale(0.8 / extent);
        center.scale(-0.8f / extent);
        fit.setTranslation(center);
        return fit;
    }

    /** A BondStick stands along y from -0.5 to 0.5: turned and stretched onto the bond. */
    private TransformGroup placeStick(AtomBond bond) {
        Vector3f axis = new Vector3f(bond.getSecondAtom().getPoint3d());
        axis.sub(bond.getFirstAtom().getPoint3d());
        Vector3f across = GeometryUtils.perpendicular(axis);
        across.normalize();
        Vector3f normal = new Vector3f();
        normal.cross(across, axis);
        normal.normalize();
        Matrix3f turn = new Matrix3f();
        turn.setColumn(0, across);
        turn.setColumn(1, axis);
        turn.setColumn(2, normal);
        Vector3f middle = GeometryUtils.midpoint(bond.getFirstAtom(), bond.getSecondAtom());
        TransformGroup stick = new TransformGroup(new Transform3D(new Matrix4f(turn, middle, 1f)));
        stick.addChild(new BondStick(bond));
        return stick;
    }

    public SceneGraph getScene() {
        return scene;
    }

    public PanelListener getPanelListener() {
        return listener;
    }

    public void select(Atom atom) {
        selectedAtom = atom;
    }

    public void select(PrimitiveNode node) {
        scene.pickedPrimitive = node;
    }

    /** Shows balls and sticks when solid, the wireframe otherwise. */
    public void refresh(boolean solid) {
        scene.pointsSwitch.setWhichChild(solid ? Switch.CHILD_ALL : Switch.CHILD_NONE);
        scene.fillSwitch.setWhichChild(solid ? Switch.CHILD_ALL : Switch.CHILD_NONE);
        scene.lineSwitch.setWhichChild(solid ? Switch.CHILD_NONE : Switch.CHILD_ALL);
    }
}
