/*
 * Ties an integer index to a BondPair; toString writes the index directly in front of the pair's
 * text, with no separator.
 */
package com.eltavan.ilib.base.kekule;

public class BondMatch {

    int index;
    BondPair match;

    public BondMatch(int index, BondPair match) {
        this.index = index;
        this.match = match;
    }

    public String toString() {
        return (new StringBuffer())
                .append(index)
                .append(match.toString())
                .toString();
    }

    public BondPair getMatch() {
        return match;
    }
}
