/*
 * Tests Permutations: it must enumerate all n! orders of 0..n-1 in lexicographic order, restart
 * after reset, handle edge sizes, and give a shuffle that is reproducible for a seed and spread
 * evenly over orders.
 */
package com.eltavan.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PermutationsTest {

    @Test
    void enumeratesEveryOrderOnceInLexicographicOrder() {
        Permutations p = new Permutations(4);
        assertEquals(24, p.getTotal());
        Set<String> seen = new HashSet<>();
        String previous = "";
        while (p.hasMore()) {
            String order = Arrays.toString(p.nextPermutation());
            if (seen.isEmpty())
                assertEquals("[0, 1, 2, 3]", order);
            // Comparing Arrays.toString strings is lexicographic by order here because every entry
            // is a single digit; the empty start string sorts below any order.
            assertTrue(order.compareTo(previous) > 0, order);
            assertTrue(seen.add(order));
            previous = order;
        }
        assertEquals(24, seen.size());
        // After the loop no permutation remains, and reset restarts at the identity order.
        assertEquals(0, p.getRemaining());
        p.reset();
        assertEquals("[0, 1, 2, 3]", Arrays.toString(p.nextPermutation()));
        assertArrayEquals(new int[] {0}, new Permutations(1).nextPermutation());
        // Size 1 yields a single order [0], and size 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new Permutations(0));
    }

    @Test
    void shuffleGivesASeededOrder() {
        Permutations p = new Permutations(8);
        // The first result is cloned, so the comparison below still holds even if shuffle returns
        // a reused array.
        int[] first = p.shuffle(42).clone();
        int[] sorted = first.clone();
        Arrays.sort(sorted);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, sorted);
        assertArrayEquals(first, p.shuffle(42));
    }

    @Test
    void shuffleGivesEveryOrderEquallyOften() {
        Map<String, Integer> counts = new HashMap<>();
        Permutations p = new Permutations(3);
        // 27000 seeds over 3! = 6 orders give 4500 per order if they are spread evenly; each count
        // must land within ±250.
        for (long seed = 0; seed < 27000; seed++)
            counts.merge(Arrays.toString(p.shuffle(seed)), 1, Integer::sum);
        assertEquals(6, counts.size());
        for (int n : counts.values())
            assertEquals(4500, n, 250, counts.toString());
    }
}
