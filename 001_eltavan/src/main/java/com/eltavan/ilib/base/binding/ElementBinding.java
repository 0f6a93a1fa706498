package com.eltavan.ilib.base.binding;

import com.eltavan.ilib.base.NodeGroup;

/** A value bound to a group of molecules, made from the binding's class. */
public abstract class ElementBinding {
	protected NodeGroup group;

	public static ElementBinding create(Class type, NodeGroup group) throws InstantiationException {
		try {
			ElementBinding binding = (ElementBinding) type.getDeclaredConstructor().newInstance();
			binding.group = group;
			return binding;
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new InstantiationException(e.toString());
		}
	}
}
