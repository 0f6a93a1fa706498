package com.eltavan.ilib.fit;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.path.PathElement;

/**
 * Handle on an anchor atom, with an angle about it, an offset and a target.
 */
public class Handle implements PathElement {

                  private Atom anchor;


               /** handle's orientation about anchor, kept between 0 and 2*pi */
               private float angle;


               private Vector2f offset;


               private Vector2f target;

   // constructors
   /**
    * Generate handle using the specified anchor.
    *
    * @param anchor - anchor atom
    */
   public Handle(Atom anchor) {
      this.anchor = anchor;
      angle = 0f;
      offset = new Vector2f();
      target = new Vector2f();
   }

   /**
    * Generate handle using the specified anchor and offset.
    *
    * @param anchor - anchor atom
    * @param offset - offset vector
    */
   public Handle(Atom anchor, Vector2f offset) {
      this.anchor = anchor;
      this.offset = new Vector2f(offset);
      target = new Vector2f();
      refreshAngle();
   }

   /**
    * Return handle's angle about anchor, ranging between 0 and 2*pi.
    *
    * @return angle
    */
   public float getAngle() {
      return angle;
   }

   /**
    * Set the angle, wrapped into the range 0 to 2*pi.
    *
    * @return this handle
    */
   public Handle setAngle(float angle) {
      float twoPi = (float)(Math.PI * 2d);
      float normal = angle % twoPi;

      if (normal < 0f) {
         normal += twoPi;
      }

      this.angle = normal;

      return this;
   }

   /**
    * @return target vector
    */
   public Vector2f getTarget() {
      return target;
   }

   /**
    * Set the target vector, without copying it.
    */
   public Handle setTarget(Vector2f target) {
      this.target = target;

      return this;
   }

   /**
    * Set the offset and recompute the angle.
    *
    * @param offset - new offset
    *
    * @return this handle
    */
   public Handle updateOffset(Vector2f offset) {
      setOffset(offset);
      refreshAngle();

      return this;
   }

   /**
    * Store a copy of the offset.
    *
    * @param offset - new offset
    */
   public Handle setOffset(Vector2f offset) {
      this.offset = new Vector2f(offset);

      return this;
   }

   /**
    * Lock state of the anchor atom.
    *
    * @return true if the anchor is locked
    */
   public boolean isLocked() {
      return anchor.isLocked();
   }

   /**
    * @return anchor atom
    */
   public Atom getAnchor() {
      return anchor;
   }

   /**
    * Move anchor to new coordinates.
    *
    * @param coordinate - new location
    *
    * @return this handle
    */
   public Handle moveAnchor(Vector2f coordinate) {
      anchor.setPosition(coordinate);
      return this;
   }

   /**
    * @return anchor position
    */
   public Vector2f getAnchorPosition() {
      return anchor.getPosition();
   }

   /**
    * Set the target from polar coordinates and move the anchor to
    *      target plus offset.
    *
    * @param dist - distance
    * @param ang - angle
    *
    * @return this handle
    */
   public Handle translate(float dist, float ang) {
      setTarget(GeometryUtils.fromPolar(dist, ang));
      Vector2f sum = new Vector2f(getTarget());
      sum.add(offset);
      anchor.setPosition(sum);

      return this;
   }

   private void refreshAngle() {
      if (isLocked()) {
         Vector2f source = GeometryUtils.subtract(offset, getAnchorPosition());
         float delta = GeometryUtils.signedAngle(LabelOptions.referenceAxis, 
               source);
         setAngle(delta);
      }
   }

   /**
    * @return label of the anchor atom
    */
   public String toString() {
      return anchor.getLabel();
   }
}
