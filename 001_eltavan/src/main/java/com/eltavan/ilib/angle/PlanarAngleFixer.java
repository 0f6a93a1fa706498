package com.eltavan.ilib.angle;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Bond;
import com.eltavan.ilib.base.GeometryUtils;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector3f;

/**
 * Fixer for planar geometries.
 * Planar geometries refer to coordination geometries where the 
 * Atoms are coplanar--bonds from the central atom all 
 * point to atoms that are all on the same planar surface.
 */
public class PlanarAngleFixer extends CoordinationGeometry {


    public PlanarAngleFixer(Atom center) {
    super(center, 3);

    // default template
    positions[0] = new Vector3f(-1,0,0);
    positions[1] = new Vector3f(1f/2f, (float) (1 * (Math.sqrt(3)/2f)), 0);
    positions[2] = new Vector3f(1f/2f,(float) (-1 * (Math.sqrt(3)/2f)),0);

    // sets the ideal angle to 120 degrees.
    this.idealAngle = (float) Math.toRadians(120);
    this.build();
    this.fixOrientation();
    }


    /**
     * Rotates the template positions so that their plane is aligned with
     * the plane of a neighbouring planar (hybridization 2) group.
     * Only done when the center has at most one neighbor.
     */
    public void fixOrientation() {


	if (neighbors.size() > 1) return;


	Atom nearestPlanarNeighbor = null;  
	Iterator i = null;

	for (Atom a : (Vector<Atom>) neighbors) {
		if (a.getHybridization() == 2) {
			nearestPlanarNeighbor = a;
		}
	}

        if (nearestPlanarNeighbor == null) return;


	Atom homeNeighbor = null;

	i = nearestPlanarNeighbor.bondIterator();
	while(i.hasNext()) {
		Atom a = ((Bond) i.next()).getTarget();
		if (a != center) homeNeighbor = a;
	}

	if (homeNeighbor == null) return;


	Vector3f v1 = new Vector3f(nearestPlanarNeighbor.getPoint3d());
	v1.sub(homeNeighbor.getPoint3d());

	Vector3f v2 = new Vector3f(center.getPoint3d());
	v2.sub(nearestPlanarNeighbor.getPoint3d());


	Vector3f planeNormalBond = new Vector3f();
	planeNormalBond.cross(v1, v2);


	Vector3f va = new Vector3f(center.getPoint3d());
	va.sub(positions[0]);
	Vector3f vb = new Vector3f(center.getPoint3d());
	vb.sub(positions[1]);

	Vector3f planeNormalAngles = new Vector3f();
	planeNormalAngles.cross(va, vb);

	float diff = GeometryUtils.angleBetween(planeNormalBond, planeNormalAngles);

	// record the angle (in degrees) on the neighbor
	homeNeighbor.addComment(strings[2] + (diff * 57.29747F));


	// recenter positions at the origin
	for (int j = 0; j < count; ++j) {
		positions[j].x -= center.getPoint3d().x;
		positions[j].y -= center.getPoint3d().y;
		positions[j].z -= center.getPoint3d().z;
	}

	// parallel normals give no rotation axis, so these cases are skipped
	if (GeometryUtils.isNotParallel(planeNormalBond, planeNormalAngles)) {
		Vector3f vc = new Vector3f();
		vc.cross(planeNormalBond, planeNormalAngles);
		for (int j = 0; j < count; ++j) {
			if (diff != 0) positions[j] = GeometryUtils.rotate(positions[j], vc, -diff);
		}
	}
	else {
		System.out.println(strings[1]);
	}



	// recenter positions at the correct location
	for (int y = 0; y < count; ++y) {
		positions[y].x += center.getPoint3d().x;
		positions[y].y += center.getPoint3d().y;
		positions[y].z += center.getPoint3d().z;
	}


	v1 = new Vector3f(nearestPlanarNeighbor.getPoint3d());
	v1.sub(homeNeighbor.getPoint3d());

	v2 = new Vector3f(center.getPoint3d());
	v2.sub(nearestPlanarNeighbor.getPoint3d());


	planeNormalBond = new Vector3f();
	planeNormalBond.cross(v1, v2);


	va = new Vector3f(center.getPoint3d());
	va.sub(positions[0]);
	vb = new Vector3f(center.getPoint3d());
	vb.sub(positions[1]);

	planeNormalAngles = new Vector3f();
	planeNormalAngles.cross(va, vb);

	diff = GeometryUtils.angleBetween(planeNormalBond, planeNormalAngles);
    }



    public synchronized float deviation() {
	float dev = super.deviation();
	if (neighbors.size() == 3 && !GeometryUtils.isCoplanar(center, (Atom) neighbors.elementAt(0), (Atom) neighbors.elementAt(1), (Atom) neighbors.elementAt(2))) {
		center.addComment(strings[0]);
		dev += 10;
	}
	return dev;
    }




    private static String[] strings;

    static {
        strings = new String[3];

        strings[  0  ] = "".intern();
        strings[  1  ] = "".intern();
        strings[  2  ] = "".intern();

    }
}
