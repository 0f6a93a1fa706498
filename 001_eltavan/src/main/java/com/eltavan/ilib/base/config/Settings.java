package com.eltavan.ilib.base.config;

import java.util.Hashtable;

/** The settings of a molecule environment, by name. */
public class Settings extends Hashtable {
}
