package com.eltavan.ilib.base.binding;

import com.eltavan.ilib.apps.ilibdiverse.listeners.AbstractOptionPanel;
import com.eltavan.ilib.apps.ilibdiverse.listeners.CheckBoxOptionPanel;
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

	/** The place of the binding class among the registered ones. */
	public static int getOrder(Class type) {
		return ClassRegistry.instance().getClasses().indexOf(type);
	}

	/** The panel that chooses the binding: a check box, named by the binding's key. */
	public static AbstractOptionPanel createOptionPanel(Class type) {
		AbstractOptionPanel panel = new CheckBoxOptionPanel();
		panel.setName(keyOf(type));
		return panel;
	}

	public static String keyOf(Class type) {
		return ClassRegistry.instance().keyOf(type);
	}

	public String getName() {
		return keyOf(getClass());
	}

	/** The binding's value for its group. */
	public abstract float getValue();
}
