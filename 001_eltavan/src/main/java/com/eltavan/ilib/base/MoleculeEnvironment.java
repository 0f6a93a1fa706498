package com.eltavan.ilib.base;

import com.eltavan.ilib.base.config.Listener;
import com.eltavan.ilib.base.config.Settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import javax.vecmath.Vector3f;

/**
 * The environment that contains the base molecules and the
 * fragment molecules for a single operation.  It can be
 * saved to disk.
 */
public class MoleculeEnvironment implements Serializable {




    public MoleculeEnvironment() {
    }


    /**
     * Gets the settings of this environment.
     */
    public Settings getSettings() {
        return settings;
    }



    /**
     * Creates a new molecule environment containing the given molecule.
     *
     * @param molecule The molecule to include in this MoleculeEnvironment.
     */
    public MoleculeEnvironment(final Molecule molecule) {
        this.atoms.add(molecule);
    }

    /**
     * Creates a new molecule environment from an existing group of molecules.
     *
     * @param nodeGroup The group of molecules to use in this MoleculeEnvironment.
     */
    public MoleculeEnvironment(NodeGroup nodeGroup) {
        this.atoms = nodeGroup;
    }



    /**
     * Gets the group of base molecules.
     *
     * @return The NodeGroup holding the base molecules.
     */
    public NodeGroup getBaseGroup() {
        return atoms;
    }



    /**
     * Saves this MoleculeEnvironment to disk for later use.
     *
     * @param saveAsFile The file to save the MoleculeEnvironment
     * @return The MoleculeEnvironment itself.  Allows for chaining.
     */
    public MoleculeEnvironment saveTo(File saveAsFile) throws IOException, FileNotFoundException {
        OutputStream strm = new BufferedOutputStream(new FileOutputStream(saveAsFile));
        try {
            ObjectOutputStream ostrm = new ObjectOutputStream(strm);
            ostrm.writeObject(this);

            ostrm.flush();
            strm.flush();

            strm.close();
            ostrm.close();
        } finally {
            strm.close();
        }

        return this;
    }


    /**
     * Sets the name for this environment.
     *
     * @param name The name decided for this environment
     */
    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }


    /**
     * Gets the number of atoms in the base molecules of this environment
     * (fragments are not counted).
     *
     * @return The number of atoms in the base molecules.
     */
    public int countAtoms() {
        int count = 0;
        ListIterator i = atoms.getMembers().listIterator();
        while (i.hasNext()) {
            count += ((Molecule) i.next()).getAtoms().size();
            if (Graph.stopFlag != 0) break;
        }
        return count;
    }


    /**
     * Sets a property for this wrapper.
     *
     * @param propertyName The name of the property, a short handle.
     * @param val The value of the property.
     * @return The MoleculeEnvironment itself.  Allows for chaining.
     */
    public MoleculeEnvironment setProperty(String propertyName, Object val) {
        properties.put(propertyName, val);

        return this;
    }


    /**
     * Moves all atoms (base molecules and fragments) so that the centroid
     * of the base molecules lies at the origin.
     *
     * @return The Molecule Environment itself.  Can be chained.
     */
    public MoleculeEnvironment centerAtoms() {
        int wasStopped = Graph.stopFlag;

        Vector3f centroid = atoms.centroid();
        Stack allAtoms = atoms.gatherAtoms();
        ListIterator i = fragments.listIterator();
        while (i.hasNext()) {
            allAtoms.addAll(((Molecule) i.next()).getAtoms());
            if (wasStopped != 0) break;
        }

        int x = 0;
        while (x < allAtoms.size()) {
            Atom a = (Atom) allAtoms.elementAt(x);
            if (a.isActive() == true) a.setPosition(a.getX() - centroid.x, a.getY() - centroid.y, a.getZ() - centroid.z);
            x++;
            if (wasStopped != 0) break;
        }

        return this;
    }


    /**
     * Gets the longest span of the given molecules in any direction.
     *
     * @return The diagonal in an axis-aligned box which bounds all of the atoms.
     */
    public float getSpan(ListIterator fragmentsIterator) {
        return getBoundingBox(fragmentsIterator).length();
    }


    /**
     * Gets a vector describing an axis-aligned 3d box bounding these atoms.
     *
     * @return A Vector describing the extent of the atoms along all axes.
     */
    public Vector3f getBoundingBox(ListIterator fragmentsIterator) {
        int wasStopped = Graph.stopFlag;

        Stack allAtoms = new Stack();
        while (fragmentsIterator.hasNext()) {
            allAtoms.addAll(((Molecule) fragmentsIterator.next()).getAtoms());

            if (wasStopped != 0) break;
        }

        float maxX, minX, maxY, minY, maxZ, minZ;

        minX = minY = minZ = Float.MAX_VALUE;
        maxX = maxY = maxZ = -Float.MAX_VALUE;

        int x = 0;
        while (x < allAtoms.size()) {
            Atom a = (Atom) allAtoms.elementAt(x);
            if (a.isActive() == true) {
                minX = Math.min(minX, a.getX());
                maxX = Math.max(maxX, a.getX());
                minY = Math.min(minY, a.getY());
                maxY = Math.max(maxY, a.getY());
                minZ = Math.min(minZ, a.getZ());
                maxZ = Math.max(maxZ, a.getZ());
            }

            x++;
            if (wasStopped != 0) break;
        }

        return new Vector3f(maxX - minX, maxY - minY, maxZ - minZ);
    }


    /**
     * Gets the span of the base molecules in this environment (not including fragments).
     *
     * @return The distance of the longest dimension describing
     *         the base molecules.
     */
    public float getBaseSpan() {
        return getSpan(atoms.getMembers().listIterator());
    }


    /**
     * Gets the span of all of the molecules in this environment (including fragments).
     *
     * @return The distance of the longest dimension describing
     *         this molecule environment.
     */
    public float getTotalSpan() {
        Vector allAtoms = new Vector();
        allAtoms.addAll(atoms.getMembers());
        allAtoms.addAll(fragments);

        return getSpan(allAtoms.listIterator());
    }

    /**
     * Gets the axis-aligned 3d box bounding all molecules, including fragments.
     *
     * @return A Vector describing the extent of this molecule environment
     *         along all axes.
     */
    public Vector3f getTotalBoundingBox() {
        Vector allAtoms = new Vector();
        allAtoms.addAll(atoms.getMembers());
        allAtoms.addAll(fragments);

        return getBoundingBox(allAtoms.listIterator());
    }


    /**
     * Gets the fragment molecules of this MoleculeEnvironment
     * (not including the base molecules).
     */
    public Vector getFragments() {
        return fragments;
    }


    /**
     * Gets the collection of base molecules included in this molecule
     * environment.  This excludes fragments.
     *
     * @return The Molecule objects belonging to this MoleculeEnvironment
     */
    public Vector getBaseMolecules() {

        return atoms.getMembers();

    }


    /**
     * Includes a fragment molecule in this molecule environment.
     *
     * @param fragment The fragment molecule to include in the environment.
     * @return The MoleculeEnvironment (this).  Chainable.
     */
    public MoleculeEnvironment addFragment(Molecule fragment) {
        if (fragment == null) return this;

        fragment.prepareAsFragment();
        fragments.add(fragment);

        return this;
    }


    /**
     * Includes a collection of fragment molecules in this molecule environment.
     *
     * @param fragments The list of fragment molecules to include in the environment.
     * @return The MoleculeEnvironment (this).  Chainable.
     */
    public MoleculeEnvironment addFragments(Collection fragments) {
        for (Molecule fragment : (Collection<Molecule>) fragments) {
            addFragment(fragment);
            if (Graph.stopFlag != 0) break;
        }

        return this;
    }


    public String toString() {
        return this.getName();
    }


    /**
     * Sets the listener for this environment.
     * @param listener The listener for this environment.
     * @return The MoleculeEnvironment itself, for method chaining.
     */
    public MoleculeEnvironment setListener(Listener listener) {
        this.listener = listener;

        return this;
    }




    // Data members




    /**
     * The base molecules of this environment.
     */
    private NodeGroup atoms = new NodeGroup();




    /**
     * The fragments contained by this environment.
     */
    private Vector fragments = new Vector();




    /**
     * The properties associated with this molecule environment.
     */
    Hashtable properties = new Hashtable();




    /**
     * The name of this environment.
     */
    String name = "";

    /**
     * The settings for this molecule environment.
     */
    public Settings settings = new Settings();

    /**
     * Additional entries of this environment.
     */
    HashMap extras = new HashMap();




    /*
     * The listener of this environment.
     */
    private Listener listener = null;



}
