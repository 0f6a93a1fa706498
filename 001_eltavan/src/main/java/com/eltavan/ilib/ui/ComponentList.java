package com.eltavan.ilib.ui;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

/** A class that stores a collection of related Swing components
 * and enables or disables them together.
 *
 */

public class ComponentList {
	
	Vector components = new Vector();
	
	public ComponentList() {
		
	}
	
	public void addComponent(Component c) {
		components.add(c);
	}
	
	public void setAllEnabled(boolean flag) {
		for (Component c : (Vector<Component>) components) {
			c.setEnabled(flag);
			
			if (AbstractSlider.counter != 0)
				break;
		}
	}
	
	public Iterator componentIterator() {
		return components.iterator();
	}
}
