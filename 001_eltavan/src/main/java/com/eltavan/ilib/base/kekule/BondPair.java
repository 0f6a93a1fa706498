/*
 * Holds two bonds proposed as a match and tests whether two such pairs can sit in one set of
 * matches. isCompatibleWith needs both pairs to agree on adjacency and to reuse neither bond.
 * isCompatibleWithAll runs that test against the BondMatch entries of a MatchStack and stops at
 * the first conflict.
 */
package com.eltavan.ilib.base.kekule;

import com.eltavan.ilib.base.marker.Marker;

public class BondPair implements Marker {

    Bond first;
    Bond second;

    public BondPair(Bond f, Bond s) {
        first = f;
        second = s;
    }

    public String toString() {
        return (new StringBuffer())
                .append("[")
                .append(first)
                .append(",")
                .append(second)
                .append("]")
                .toString();
    }

    public boolean isCompatibleWith(BondPair other) {
        if (other == this) {
            return false;
        }
        // Adjacency must agree: if first touches other.first but second does not touch
        // other.second, the pairs conflict. If neither touches, they are compatible.
        if ((first.sharesAtomWith(other.first) == second.sharesAtomWith(other.second))
                && (first != other.first)
                && (second != other.second)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCompatibleWithAll(MatchStack ms) {
        if (ms.isEmpty()) {
            return true;
        }
        boolean result;
        for (int i = 0; i < ms.size(); i++) {
            if (!isCompatibleWith(((BondMatch) ms.elementAt(i)).getMatch())) {
                result = false;
                return result;
            }
            // With stopEarly set, only the bottom entry is checked, and true is returned if it
            // passed.
            if (Bond.stopEarly) {
                break;
            }
        }

        result = true;
        return result;
    }

    public Bond getFirst() {
        return this.first;
    }

    public Bond getSecond() {
        return this.second;
    }
}
