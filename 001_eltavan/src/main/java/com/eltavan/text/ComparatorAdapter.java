/*
 * Wraps a comparator and passes every comparison to it unchanged.
 */
package com.eltavan.text;

import java.util.Comparator;

public class ComparatorAdapter implements Comparator
{
    private final Comparator comparator;

    public ComparatorAdapter(Comparator comparator)
    {
        this.comparator = comparator;
    }

    public int compare(Object o1, Object o2)
    {
        // Fails with NullPointerException if the wrapped comparator is null.
        return comparator.compare(o1, o2);
    }
}
