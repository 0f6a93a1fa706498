/*
 * Orders map entries with MutableInt values by descending count. It negates the ascending
 * compareTo result, so entries with larger counts sort first.
 */
package com.eltavan.text;

import java.util.Comparator;
import java.util.Map;

class CountComparator implements Comparator
{
    private final CountingBag owner;

    CountComparator(CountingBag owner)
    {
        this.owner = owner;
    }
    
    public int compare(Object arg1, Object arg2)
    {
        Map.Entry entry1 = (Map.Entry)arg1;
        Map.Entry entry2 = (Map.Entry)arg2;
        return (- ((MutableInt)entry1.getValue()).compareTo(entry2.getValue() ) );
    }
}
