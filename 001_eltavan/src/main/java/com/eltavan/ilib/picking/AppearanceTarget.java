/*
 * Declares a single callback that hands an Appearance to the implementing object.
 */
package com.eltavan.ilib.picking;

import javax.media.j3d.Appearance;

public interface AppearanceTarget {
    public void setAppearance(Appearance appearance);
}
