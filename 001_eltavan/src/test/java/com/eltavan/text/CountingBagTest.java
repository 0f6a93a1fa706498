/*
 * Counts words with CountingBag: "a" 3, "b" 2, "c" 1, and 0 for an unseen key. sortedKeys must
 * give a, b, c. Two bags with equal counts, built in a different order, compare equal until one
 * more increment.
 */
package com.eltavan.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CountingBagTest {

    @Test
    void countsAndOrdersByCount() {
        CountingBag bag = new CountingBag();
        for (String s : "b a c a b a".split(" "))
            bag.increment(s);
        assertEquals(3, bag.getCount("a"));
        assertEquals(1, bag.getCount("c"));
        assertEquals(0, bag.getCount("z"));
        assertEquals(3, bag.entries().size());
        assertEquals(List.of("a", "b", "c"), new ArrayList<>(bag.sortedKeys()));

        CountingBag other = new CountingBag();
        for (String s : "a a c b b a".split(" "))
            other.increment(s);
        assertEquals(bag, other);
        other.increment("c");
        assertNotEquals(bag, other);
    }
}
