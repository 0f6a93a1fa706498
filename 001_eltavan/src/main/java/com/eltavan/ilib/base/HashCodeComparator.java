/*
 * Orders objects with null first, then by ascending hashCode, so distinct objects with equal hash
 * codes compare as 0; every instance equals every other.
 */
package com.eltavan.ilib.base;

import java.util.Comparator;

public class HashCodeComparator implements Comparator {
    public int compare(Object first, Object second) {
        return first == null && second != null ? -1 : (second == null && first == null ? 0 : (second == null && first != null ? 1 : (first.hashCode() < second.hashCode() ? -1 : (first.hashCode() == second.hashCode() ? 0 : 1))));
    }

    public boolean equals(Object other) {
        return other instanceof HashCodeComparator;
    }
}
