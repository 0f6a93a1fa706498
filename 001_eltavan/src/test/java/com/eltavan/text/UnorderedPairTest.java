/*
 * Checks that UnorderedPair ignores element order in equals and hash lookup, yet differs from
 * other pairs, from null and from a string that prints alike.
 */
package com.eltavan.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class UnorderedPairTest {

    @Test
    void aPairEqualsItsSwapInAHashSetAndNothingElse() {
        Set<UnorderedPair> pairs = new HashSet<>();
        pairs.add(new UnorderedPair("a", "b"));
        assertTrue(pairs.contains(new UnorderedPair("b", "a")));
        // add returns false because the swapped pair already counts as present.
        assertFalse(pairs.add(new UnorderedPair("b", "a")));
        assertNotEquals(new UnorderedPair("a", "b"), new UnorderedPair("a", "c"));
        assertFalse(new UnorderedPair("a", "b").equals(null));
        assertFalse(new UnorderedPair("a", "b").equals("[a,b]"));
    }
}
