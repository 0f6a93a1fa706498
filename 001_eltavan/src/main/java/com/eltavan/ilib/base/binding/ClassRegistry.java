package com.eltavan.ilib.base.binding;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/** Finds the class that a property key names: the bindings registered here by key, other classes by name. */
public class ClassRegistry {
	private static ClassRegistry instance;
	private final LinkedHashMap classes = new LinkedHashMap();

	@SuppressWarnings("unchecked")
	private ClassRegistry() {
		classes.put("atom count", AtomCount.class);
		classes.put("weight", MolecularWeight.class);
		classes.put("ring count", RingCount.class);
	}

	public static ClassRegistry instance() {
		if (instance == null) instance = new ClassRegistry();
		return instance;
	}

	/** The class of the given key or name, or null when there is none. */
	public Class lookup(String key) {
		Class type = (Class) classes.get(key);
		if (type != null) return type;
		try {
			return Class.forName(key);
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	/** The registered binding classes, in the order they were registered. */
	@SuppressWarnings("unchecked")
	public Vector getClasses() {
		return new Vector(classes.values());
	}

	/** The key the class is registered under, or its name. */
	public String keyOf(Class type) {
		for (Iterator it = classes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() == type) return (String) entry.getKey();
		}
		return type.getName();
	}
}
