/*
 * A Vector that keeps a second list of VectorList items beside its own elements, plus a dirty
 * flag. Every overridden mutator of the element list clears dirty before delegating to Vector, and
 * only reset sets it, also replacing the item list with an empty one. The item list changes only
 * through addItem and reset; element mutations leave it alone.
 */
package com.eltavan.ilib.base;

import com.eltavan.ilib.angle.VectorList;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Vector;

public class ChangeTrackingVector extends Vector {

	/**
	 * Starts false; true only from reset until the next element change through one of the
	 * overrides below.
	 */
	boolean dirty= false;
		
	/**
	 * Separate from the vector's own elements: addItem appends, itemIterator and itemCount read,
	 * reset replaces it.
	 */
	Vector items = new Vector();
	public void addItem(VectorList item) {
		items.add (item);
	}
	/**
	 * items is package-visible, so it can be set to null from outside; an empty list also gives
	 * false.
	 */
	public boolean hasItems() {
		return (items !=null && items.size() > 0);
	}
	
	public ListIterator itemIterator() {
		return items.listIterator();
	}
	public int itemCount() {
		return items.size();
	}
	
	public void markClean() {
		dirty=false;
	}

	/**
	 * Each override below follows the same pattern: clear dirty, then delegate unchanged to
	 * Vector.
	 */
	public void add(int index, Object element) {
		markClean(); super.add(index, element);
	}
	
	public synchronized boolean add(Object element) {
		markClean(); return super.add(element);
	}

	public synchronized boolean addAll(Collection c) {
		markClean(); return super.addAll(c);
	}

	public synchronized boolean addAll(int index, Collection c) {
		markClean(); return super.addAll(index, c);
	}

	public synchronized void addElement(Object obj) {
		markClean(); super.addElement(obj);
	}
	
	public synchronized void insertElementAt(Object obj, int index) {
		markClean(); super.insertElementAt(obj, index);
	}
	
	public synchronized Object remove(int index) {
		markClean(); return super.remove(index);
	}
	
	public boolean remove(Object o) {
		markClean(); return super.remove(o);
	}
	
	public synchronized boolean removeAll(Collection c) {
		markClean(); return super.removeAll(c);
	}
	
	public synchronized void removeAllElements() {
		markClean(); super.removeAllElements();
	}
	
	public synchronized boolean removeElement(Object obj) {
		markClean(); return super.removeElement(obj);
	}
	
	public synchronized void removeElementAt(int index) {
		markClean(); super.removeElementAt(index);
	}
	
	protected void removeRange(int fromIndex, int toIndex) {
		markClean(); super.removeRange(fromIndex, toIndex);
	}
	
	public synchronized boolean retainAll(Collection c) {
		markClean(); return super.retainAll(c);
	}

	public synchronized Object set(int index, Object element) {
		markClean(); return super.set(index, element);
	}

	public synchronized void setElementAt(Object obj, int index) {
		markClean(); super.setElementAt(obj, index);
	}
	/**
	 * Replaces items rather than clearing it, so an iterator taken earlier still walks the old
	 * list; the vector's elements stay as they were.
	 */
	public void reset ()
	{
		items=new Vector();
		dirty=true;
	}
}
