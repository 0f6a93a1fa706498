/*
 * A SimpleUniverse subclass adding no behavior; both constructors pass straight to SimpleUniverse.
 */
package com.eltavan.ilib.picking;

import com.sun.j3d.utils.universe.SimpleUniverse;

import javax.media.j3d.Canvas3D;

public class PickUniverse extends SimpleUniverse {    
        
    public PickUniverse() {
        super();
    }
        
    public PickUniverse(Canvas3D canvas3D) {
        super(canvas3D);
    }
    
}
