package com.eltavan.ilib.base.binding;

/** Finds the class that a property key names. */
public class ClassRegistry {
	private static ClassRegistry instance;

	public static ClassRegistry instance() {
		if (instance == null) instance = new ClassRegistry();
		return instance;
	}

	/** The class of the given name, or null when there is none. */
	public Class lookup(String key) {
		try {
			return Class.forName(key);
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}
}
