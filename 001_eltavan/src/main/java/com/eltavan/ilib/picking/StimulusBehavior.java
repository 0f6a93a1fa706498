/*
 * A Java 3D behavior that wakes only on a post with its own id and, on each wakeup, asks the
 * controller to refresh, passing its enabled flag. It then re-arms the same condition, since a
 * Java 3D wakeup fires once. Other code triggers it by posting that id from this behavior.
 */
package com.eltavan.ilib.picking;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupCondition;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.media.j3d.WakeupOr;

public class StimulusBehavior extends Behavior {
    
    SceneController controller = null;

   /**
    * Matches only posts made by this behavior instance with this id.
    */
   private WakeupCriterion postCriterion = 
	new WakeupOnBehaviorPost(this, 10567);
   private WakeupCriterion[] criteria = { postCriterion };
   private WakeupCondition condition = new WakeupOr(criteria);
   /**
    * Does not stop wakeups; it is only passed on to refresh.
    */
   private boolean enabled = true;
    

    public StimulusBehavior(SceneController controller) {
        this.controller = controller;
    }
	public void initialize() {
		wakeupOn(condition);
	}

	public void setEnabled(boolean state) {
		enabled = state;
	}

	/**@param criteria - an enumeration containing all the currently
	   triggered active critera.
	*/
	public void processStimulus(Enumeration criteria) {
        controller.refresh(enabled);
        // Without re-arming, the behavior would never wake again after its first stimulus.
        wakeupOn(condition);
	}    
    
}
