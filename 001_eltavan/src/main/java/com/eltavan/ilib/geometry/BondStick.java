/*
 * Builds a bond's 3D shape as one, two or three parallel cylinders, chosen by the bond's plane
 * mode. Each cylinder comes from addSegment as two half Shape3D children. A half is taken from the
 * geometry cache when its key matches; otherwise CylinderBuilder builds it and, unless flag bit 16
 * is set, caches it. Once the segments exist, applyAlternateAppearances styles the children. The
 * loops over children stop early once GeometryCache.abortFlag is nonzero.
 */
package com.eltavan.ilib.geometry;

import com.eltavan.ilib.base.AtomBond;
import com.eltavan.ilib.options.Log;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;

/**
 * A bond drawn as parallel cylinders. Each added segment contributes a pair of
 * Shape3D children whose appearances alternate between the two styles
 * of the stick's AtomBond.
 */
public class BondStick extends GeometryCache {

	//-------------------------------------------------------------------------
	// Fields
	float                   radius;
	float                   height;
	int                     xdivisions;
	int                     ydivisions;
	/**
	 * Grows by two with each addSegment call and is the upper bound for every loop over the
	 * children.
	 */
	int                     shapeCount = 0;    // # of Shape3D's held by this BondStick
	AtomBond                bond;
	// Constructors
	//-------------------------------------------------------------------------

	public BondStick (
		AtomBond fBond
	) {
		// Defaults are radius 0.08, height 1.0, flags 1 and 15 by 10 divisions. With bits 4, 16,
		// 32 and 64 clear, halves are auto-pickable and cached, and get no extra capabilities in
		// addSegment. configureCapabilities runs after the children exist.
		this (0.08f, 1.0f, 1, 15, 10, fBond);
		configureCapabilities();
	}

	//-------------------------------------------------------------------------

	public BondStick (
		float fRadius,
		float fHeight,
		int iFlags,          // option bit flags
		int iXDivisions,
		int iYDivisions,
		AtomBond fBond
	) {
		super();
		// The abort flag is read once here. While it is nonzero, cases 1 and 2 fall through, so
		// the stick also gains the segments of the later cases.
		int abort = GeometryCache.abortFlag;
		bond = fBond;
		radius = fRadius; height = fHeight;
		xdivisions = iXDivisions; ydivisions = iYDivisions;
		flags = iFlags;
		// Create appropriate number of cylinders...
		switch (bond.getPlaneMode()) {
			// Mode 1 gives one centred cylinder, mode 2 gives two at offsets 0.1 and -0.1, and
			// mode 3 gives all three. Any other mode adds no segments, so the appearance loop runs
			// zero times.
			case 1:
				addSegment (0.0);
				if (abort == 0) {
					applyAlternateAppearances();
					return;
				}
				// falls through while the abort flag is set
			case 2:
				addSegment (0.1);
				addSegment (-0.1);
				if (abort == 0) {
					applyAlternateAppearances();
					return;
				}
				// falls through while the abort flag is set
			case 3:
				addSegment (0.0);
				addSegment (0.1);
				addSegment (-0.1);
				break;
			default:
				applyAlternateAppearances();
				return;
		}
		applyAlternateAppearances();
	}

	//-------------------------------------------------------------------------

	public void configureCapabilities () {
		// Capabilities...
		for (int iShape = 0; iShape < shapeCount; iShape++) {
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ENABLE_PICK_REPORTING);
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ALLOW_PICKABLE_READ);
			((Shape3D) this.getChild(iShape)).setPickable(true);
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			((Shape3D) this.getChild(iShape)).setAppearanceOverrideEnable(true);
			((Shape3D) this.getChild(iShape)).setCapability(Shape3D.ALLOW_PICKABLE_READ);
			if (GeometryCache.abortFlag != 0) {
				break;
			}
		}
	}

	//-------------------------------------------------------------------------
	// Methods
	//-------------------------------------------------------------------------

	public void applyAlternateAppearances () {
		Appearance[] altAppearances = new Appearance[2];
		// CULL_FRONT drops front faces, so only the back faces of each half are filled. Both
		// appearances share this attributes object.
		PolygonAttributes backface = new PolygonAttributes (PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_FRONT, 0);
		altAppearances[0] = bond.getPrimaryStyle().toAppearance(false);
		altAppearances[0].setPolygonAttributes (backface);
		altAppearances[1] = bond.getSecondaryStyle().toAppearance(false);
		altAppearances[1].setPolygonAttributes (backface);
		for (int iShape = 0; iShape < shapeCount; iShape++) {
			((Shape3D) this.getChild(iShape)).setAppearance (altAppearances[iShape % 2]);
			if (GeometryCache.abortFlag != 0) {
				break;
			}
		}
	}

	//-------------------------------------------------------------------------

	public void setAppearance (Appearance fApp) {
		// Puts one appearance on every half, replacing the alternating styles until
		// applyAlternateAppearances runs again.
		for (int iShape = 0; iShape < shapeCount; iShape++) {
			((Shape3D) this.getChild(iShape)).setAppearance (fApp);
			if (GeometryCache.abortFlag != 0) {
				break;
			}
		}
	}

	//-------------------------------------------------------------------------

	public AtomBond getBond () { return bond; }

	//-------------------------------------------------------------------------

	public void setAppearanceOverrideEnabled (boolean enabled) {
		for (int iShape = 0; iShape < shapeCount; iShape++) {
			((Shape3D) this.getChild(iShape)).setAppearanceOverrideEnable (enabled);
			if (GeometryCache.abortFlag != 0) {
				break;
			}
		}
	}

	//-------------------------------------------------------------------------

	public void addSegment (double fOffset) {
		int abort = GeometryCache.abortFlag;
		// Flag bit 4 turns auto-picking off; bit 16 keeps built halves out of the cache, bit 64
		// adds appearance read and write, and bit 32 adds geometry read.
		boolean fAutoPick = ((flags & 4) == 0);
		CylinderBuilder cylinder = new CylinderBuilder();
		// Create the primary half
		int iPlane = shapeCount;
		// The cache key adds the child index to the offset. For plane mode 2, the first segment
		// (offset 0.1) uses keys 0.1 and 1.1, and the second (offset -0.1, shapeCount 2) uses 1.9
		// and 2.9.
		Shape3D[] surface = new Shape3D[2];
		// Cached geometry is reused; otherwise it is built and cached
		GeometryBuilder fGeo = lookupGeometry (2, iPlane + (float) fOffset, radius,
		                       - height / 2.0f, xdivisions, ydivisions, flags);
		if (fGeo != null) {
			surface[0] = new Shape3D (fGeo.getGeometry()); 
			vertexCount += fGeo.getVertexCount(); 
			triangleCount += fGeo.getTriangleCount(); 
			if (abort != 0) {
				Log.counter++;
			}
		}
		// While abort is nonzero, the half is rebuilt even when a cached one was found, and the
		// rebuilt shape replaces it in surface[0].
		if (fGeo == null || abort != 0) {
			fGeo = cylinder.createHalf (- height / 2.0, radius, xdivisions, ydivisions, fAutoPick, true, fOffset);
			surface[0] = new Shape3D (fGeo.build (flags)); 
			vertexCount += fGeo.getVertexCount(); 
			triangleCount += fGeo.getTriangleCount(); 
			if ((flags & 16) == 0) cacheGeometry (2, iPlane +
					(float) fOffset, radius, -height / 2.0f, xdivisions, ydivisions, flags, fGeo);
		}
		if ((flags & 64) != 0) {
			surface[0].setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			surface[0].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		}
		if ((flags & 32) != 0) surface[0].setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		this.addChild (surface[0]);
		// Create the secondary half
		iPlane++;
		fGeo = lookupGeometry (2, iPlane + (float) fOffset, radius,
		                       - height / 2.0f, xdivisions, ydivisions, flags);
		if (fGeo != null) {
			surface[1] = new Shape3D (fGeo.getGeometry()); 
			vertexCount += fGeo.getVertexCount(); 
			triangleCount += fGeo.getTriangleCount(); 
		}
		if (fGeo == null || abort != 0) {
			fGeo = cylinder.createHalf (- height / 2.0, radius, xdivisions, ydivisions, fAutoPick, false, fOffset);
			surface[1] = new Shape3D (fGeo.build (flags)); 
			vertexCount += fGeo.getVertexCount(); 
			triangleCount += fGeo.getTriangleCount(); 
			if ((flags & 16) == 0) cacheGeometry (2, iPlane +
					(float) fOffset, radius, -height / 2.0f, xdivisions, ydivisions, flags, fGeo);
		}
		if ((flags & 64) != 0) {
			surface[1].setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			surface[1].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		}
		if ((flags & 32) != 0) surface[1].setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		// Update to include both halves in this configuration
		this.addChild (surface[1]); shapeCount += 2;
	}

	//-------------------------------------------------------------------------

	public Node cloneNode (boolean forceDuplicate) {
		// The copy is rebuilt from the same parameters and the bond's current plane mode, then
		// duplicateNode copies node state. configureCapabilities is called only by the
		// one-argument constructor, not here.
		BondStick copy = new BondStick (radius, height, flags, xdivisions, ydivisions, bond);
		copy.duplicateNode (this, forceDuplicate);
		return copy;
	}

	//-------------------------------------------------------------------------

	public void duplicateNode (Node node, boolean forceDuplicate) {
		super.duplicateNode (node, forceDuplicate);
	}

}
