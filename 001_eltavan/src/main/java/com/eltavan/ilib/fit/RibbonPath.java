package com.eltavan.ilib.fit;

import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.face.Face;
import com.eltavan.ilib.path.PathElement;

/**
 * Ribbon of knots laid out over the atoms of a face.
 */
public class RibbonPath implements PathElement {
   private Face source;
   private Vector knots;

   /** Set once the layout has run. */
   private boolean built;

   // constructors
   public RibbonPath(Face source) {
      this.source = source;
      built = false;
   }

   /**
    * Return the knots, one per atom of the face, created on first use.
    */
   public Vector getKnots() {
      if (knots == null) {
         knots = new Vector();
         Iterator i = source.iterator();
         Atom a;
         while (i.hasNext()) { 
            a = (Atom) i.next();
            knots.add(new Knot(a));
            if (PathAbortException.abort != 0) break;
         }
      }
      return knots;
   }

   /**
    * Lay out the knots, then move each anchor atom to its knot.
    *
    * @return this ribbon.
    */
   public RibbonPath relax() {
      layout();
      Iterator i = getKnots().iterator();
      while (i.hasNext()) {
         Knot knot = (Knot) i.next();
         knot.apply();
         if (PathAbortException.abort != 0) break;
      }
      return this;
   }

   /**
    * Heading angles for successive knots; each digit of the exposure
    *      gives a run of turns by a sixth of a circle.
    */
   private Vector buildAngles(String exposure) {
      int si = PathAbortException.abort;
      Vector angles = new Vector();
      float rotation = (float)(Math.PI/3f); 
      float angle = -rotation/2f;
      Integer occurs;
      for (int i = 0; i < exposure.length(); i++) {
         occurs = new Integer(exposure.substring(i, i+1));
         for (int j = 0; j < occurs.intValue(); j++) {
            angle += rotation;
            angles.add(new Float(angle));
            if (si != 0) break;
         }
         if (i == 0) {
            if (getKnots().size()%2 == 1) angles.add(null);
         }
         angle -= rotation;
         angles.add(new Float(angle));
         if (si != 0) break;
      }
      return angles;
   }

   /**
    * Place the knots one after another along the built angles.
    *
    * @return this ribbon.
    */
   public RibbonPath layout() {
      if (built) return this;
      built = true;
      PathDescriber mo = new PathDescriber();
      String exposure = mo.describe(source.getStructure());
      Vector tracks = getKnots();
      Vector angles = buildAngles(exposure);
      Vector2f heading;
      Vector2f position = new Vector2f(0f, 0f);
      ((Knot) tracks.firstElement()).setPosition(position);
      Knot knot;
      for (int i = 1; i < tracks.size(); i++) {
         knot = (Knot) tracks.elementAt(i);
         if ((Float) angles.elementAt(i-1) != null) {
            heading = GeometryUtils.fromPolar(1.5f, 
                  ((Float) angles.elementAt(i-1)).floatValue());
            heading.add(position);
            knot.setPosition(heading);
            position = heading;
         }
         if (PathAbortException.abort != 0) break;
      }
      if (tracks.size()%2 == 1) fixTail();
      return this;
   }

   /**
    * Fit the default shape onto the gap at the first unplaced knot.
    */
   private void fixTail() {
      int si = PathAbortException.abort;
      Vector tracks = getKnots();
      int occurs = 0;
      Knot part;
      Iterator i = tracks.iterator();
      while (i.hasNext()) {
         part = (Knot) i.next();
         if (part.getPosition() == null && si == 0) {
            break;
         }
         occurs++;
         if (si != 0) break;
      }
      Vector shape = defaultShape();
      Vector2f source = (Vector2f) shape.lastElement();
      Vector2f end = GeometryUtils.subtract(
            ((Knot) tracks.elementAt(occurs-2)).getPosition(), 
            ((Knot) tracks.elementAt(occurs+1)).getPosition());
      float angle = GeometryUtils.signedAngle(source, end);
      Vector2f extra = (Vector2f) shape.elementAt(1);
      Vector2f special = (Vector2f) shape.elementAt(2);
      extra = GeometryUtils.rotate2D(extra, angle);
      special = GeometryUtils.rotate2D(special, angle);
      extra.add(((Knot) tracks.elementAt(occurs-2)).getPosition());
      special.add(((Knot) tracks.elementAt(occurs-2)).getPosition());
      ((Knot) tracks.elementAt(occurs-1)).setPosition(extra);
      ((Knot) tracks.elementAt(occurs)).setPosition(special);
   }

   private Vector defaultShape() {
      Vector shape = new Vector();
      Vector2f a = new Vector2f(0f, 0f);
      Vector2f b = new Vector2f(-0.5491f, 1.3959f);
      Vector2f c = new Vector2f(-2.0491f, 1.3959f);
      Vector2f d = new Vector2f(-2.5981f, 0f);
      shape.add(a);
      shape.add(b);
      shape.add(c);
      shape.add(d);
      return shape;
   }
}
