/*
 * Orders Atoms by an empty-name check, then three flag checks, then hashCode, with each check
 * putting the atom without the flag before the one that has it.
 */
package com.eltavan.ilib.base;

import java.util.Comparator;

/**
 * Comparator that sorts Atoms with an empty name first, then by flags, then by hash
 */
public class ValueComparator implements Comparator {


    public int compare(Object a, Object b) {

        // The same reference compares as equal, and null sorts after every Atom.
        if (a == b) return 0;
        if (a == null) return 1;
        if (b == null) return -1;

        Atom x = (Atom) a;
        Atom y = (Atom) b;

        // Names only matter when exactly one atom has the empty name; otherwise the tie-break
        // decides.
        if (x.getName().equals(y.getName())) return compareTieBreak(x, y);
        else {
            if (x.getName().equals("".intern())) return -1;
            if (y.getName().equals("".intern())) return 1;
            return compareTieBreak(x, y);
        }
    }


    public int compareTieBreak(Atom x, Atom y) {
        int a = 0, b = 0;

        if (x.hasFlag("".intern())) a = 1;
        if (y.hasFlag("".intern())) b = 1;

        // a - b is -1 when only y has the flag, so x sorts first.
        if (a != b) return a - b;
        a = b = 0;

        if (x.hasFlag("".intern())) a = 1;
        if (y.hasFlag("".intern())) b = 1;

        if (a != b) return a - b;
        a = b = 0;

        if (x.hasFlag("".intern())) a = 1;
        if (y.hasFlag("".intern())) b = 1;

        if (a != b) return a - b;

        // The last resort is hashCode, and equal hash codes give 1.
        if (x.hashCode() < y.hashCode()) return -1;
        else return 1;
    }
}
