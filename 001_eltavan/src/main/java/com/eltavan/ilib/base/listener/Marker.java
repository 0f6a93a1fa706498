package com.eltavan.ilib.base.listener;

// Empty marker interface; it declares no members.


public interface Marker {

}
