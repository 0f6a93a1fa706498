package com.eltavan.ilib.base.config;

import java.io.Serializable;

/** Listens to a molecule environment; saved with it. */
public interface Listener extends Serializable {
}
