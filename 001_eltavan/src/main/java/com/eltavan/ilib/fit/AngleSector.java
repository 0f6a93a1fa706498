package com.eltavan.ilib.fit;

import com.eltavan.text.UnorderedPair;

public class AngleSector extends UnorderedPair {

    // a pair of handles together with the angle swept from the first to the second


    // angle of sweep from the first handle to the second, never negative
    private float sweep;


    public AngleSector(Handle one, Handle other) {
        super(one,other);
        // A negative difference wraps by one full turn (2π as a float): going from 5.0 to 1.0
        // gives -4.0 + 2π ≈ 2.28.
        sweep = other.getAngle()-one.getAngle();
        if( sweep < 0 ) {
            sweep += 6.2831855F;
        }
    }


    public float getSweep() {
        return sweep;
    }


}
