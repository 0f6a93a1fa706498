/*
 * Orders Vector3f values by the minimal angle that the owning CoordinationGeometry reports for
 * each, largest first, so sorting with it puts the vectors with the widest angle at the front.
 */
package com.eltavan.ilib.angle;

import com.eltavan.ilib.base.Atom;

import java.util.Comparator;

import javax.vecmath.Vector3f;

/**
 * Comparator that sorts vectors by descending minimal angle.
 */
public class AngleComparator implements Comparator {

  Atom target;
  CoordinationGeometry owner;


  public AngleComparator(CoordinationGeometry _owner) {
    owner = _owner;
    target = owner.center;
  }


  public int compare(Object a, Object b) {

    Vector3f first = null;
    Vector3f second = null;

    // An argument that is not a Vector3f ends the process instead of throwing, so only Vector3f
    // values may be sorted with this comparator.
    try {
        first = (Vector3f) a;
    } catch (ClassCastException e2) {
	System.err.println(messages);
        e2.printStackTrace();
        System.exit(-1);
    }

    try {
        second = (Vector3f) b;
    } catch (ClassCastException e2) {
	System.err.println(messages);
        e2.printStackTrace();
        System.exit(-1);
    }



    double angle1 = owner.minAngle(first);
    double angle2 = owner.minAngle(second);

    // A larger angle sorts earlier: angle1 = 1.2 and angle2 = 0.5 gives -1, so a comes first.
    if (angle2 > angle1) return 1;
    else if (angle2 < angle1) return -1;
        else return 0;
  }


    private static String messages ="".intern();

}
