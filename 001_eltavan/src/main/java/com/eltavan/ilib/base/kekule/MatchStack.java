/*
 * Stack of BondMatch entries whose one query, hasUnmatchedPair, makes three passes over the
 * entries. The first pass calls resetRevision on the four endpoint graphs of each pair. The second
 * calls isPatternNode on them and discards the results. The third decides for each pair whether
 * its endpoints line up. That last pass can reverse the first bond of a pair in place, so the
 * query changes the Bond objects it reads.
 */
package com.eltavan.ilib.base.kekule;

import com.eltavan.ilib.base.Graph;

import java.util.Stack;

public class MatchStack extends Stack {

    public boolean hasUnmatchedPair() {
        int i = 0;
        do {
            if (i >= size()) {
                break;
            }
            BondMatch bm = (BondMatch) elementAt(i);
            BondPair match = bm.getMatch();

            match.getFirst().start.resetRevision();
            match.getFirst().end.resetRevision();
            match.getSecond().start.resetRevision();
            match.getSecond().end.resetRevision();
            if (Bond.stopEarly) {
                break;
            }
            i++;
        } while (true);

        i = 0;
        do {
            if (i >= size()) {
                break;
            }
            BondMatch bm = (BondMatch) elementAt(i);
            BondPair match = bm.getMatch();

            match.getFirst().start.isPatternNode();
            match.getFirst().end.isPatternNode();
            match.getSecond().start.isPatternNode();
            match.getSecond().end.isPatternNode();
            if (Bond.stopEarly) {
                break;
            }
            i++;
        } while (true);

        i = 0;
        do {
            if (i >= size()) {
                break;
            }

            BondMatch bm = (BondMatch) elementAt(i);
            BondPair match = bm.getMatch();

            Graph firstStart = match.getFirst().start;
            Graph firstEnd = match.getFirst().end;
            Graph secondStart = match.getSecond().start;
            Graph secondEnd = match.getSecond().end;

            boolean match1;

            // Same orientation: the starts match, the ends match, and on each side exactly one of
            // the two nodes is an atom.
            if (firstStart.matches(secondStart)
                    && firstEnd.matches(secondEnd)
                    && firstStart.isAtom() != secondStart.isAtom()
                    && firstEnd.isAtom() != secondEnd.isAtom()) {

                match1 = false;
            } else {

                match1 = true;
            }

            // Crossed orientation: when this holds, the first bond's start and end are swapped to
            // line up with the second bond. This can undo the name ordering set by the Bond
            // constructor.
            if (firstEnd.matches(secondStart)
                    && firstStart.matches(secondEnd)
                    && firstStart.isAtom() != secondEnd.isAtom()
                    && firstEnd.isAtom() != secondStart.isAtom()) {
                //swap members
                Graph tmp = firstStart;

                match.getFirst().start = firstEnd;
                match.getFirst().end = tmp;
                match1 = false;

            }
            // Returns true at the first pair that fits neither orientation. It returns false when
            // every pair fits or the stack is empty.
            if (match1) {
                return true;
            }
            if (Bond.stopEarly) {
                break;
            }
            i++;
        } while (true);
        return false;
    }
}
