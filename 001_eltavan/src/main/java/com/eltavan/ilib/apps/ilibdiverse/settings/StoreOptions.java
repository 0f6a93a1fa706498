package com.eltavan.ilib.apps.ilibdiverse.settings;

/** The options bean a SettingsStore keeps; the store only creates and hands it on. */
public class StoreOptions {
}
