/*
 * Walks an array from index 0 upward and returns each element once. Past the end, next throws
 * NoSuchElementException.
 */
package com.eltavan.text;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over an array of elements.
 */
public class ArrayIterator implements Iterator
{
    private final Object[] elements;
    private int index = 0;

    public ArrayIterator(Object[] elements)
    {
        // The array is kept, not copied, so later changes to it show through.
        this.elements = elements;
    }

    public boolean hasNext()
    {
        return index < elements.length;
    }

    public Object next()
    {
        if (index >= elements.length)
            throw new NoSuchElementException();
        return elements[index++];
    }
}
