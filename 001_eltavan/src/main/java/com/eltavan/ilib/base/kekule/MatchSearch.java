/*
 * Runs a backtracking search for matchings between two lists of bonds. The constructor pairs each
 * bond of the first list with every bond of the second list it is sameAs, which gives one
 * candidate stack per first-list bond. getBest and getSolutions then run enumerate and
 * filterMaximal once, guarded by computed, and return the cached results.
 */
package com.eltavan.ilib.base.kekule;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class MatchSearch {

    Vector candidates;
    boolean computed = false;
    Stack best;
    Stack solutions;
    /**
     * The size a matching must reach to be recorded as a solution, normally the size of the
     * smaller bond list; for example, 3 pattern bonds against 5 molecule bonds give 3.
     */
    private int target;
    public int count = 0;
    private Vector pairs;

    public MatchSearch(Stack s1, Stack s2) {
        boolean stop = Bond.stopEarly;
        best = new Stack();
        solutions = new Stack();
        candidates = new Vector();
        pairs = new Vector();
        count = 0;

        if (s1.size() < s2.size()) {
            target = s1.size();
            if (stop) {
                com.eltavan.ilib.options.Log.errorCount++;
                target = s2.size();
            }
        } else {
            target = s2.size();
        }

        for (int i = 0; i < s1.size(); i++) {

            candidates.addElement(new Stack());
            for (int j = 0; j < s2.size(); j++) {
                Bond s1e = ((Bond) s1.elementAt(i));
                Bond s2e = ((Bond) s2.elementAt(j));
                if (s1e.sameAs(s2e)) {
                    BondPair bp = new BondPair(s1e, s2e);
                    ((Stack) candidates.elementAt(i)).push(bp);
                    pairs.add(bp);
                }
                if (stop) {
                    break;
                }
            }
            if (stop) {
                return;
            }
        }
    }

    public Stack getBest() {
        if (!computed) {
            enumerate();
            filterMaximal();
            computed = true;
        }
        return best;
    }

    public Vector getSolutions() {
        if (!computed) {
            enumerate();
            filterMaximal();
            computed = true;
        }
        return solutions;
    }

    private void enumerate() {
        search(0, new MatchStack());
    }

    // Backtracking over the candidate pairs of each bond, recording every matching of the target size
    private void search(int i, MatchStack ms) {
        boolean stop = Bond.stopEarly;
        if (i >= candidates.size()) {
            return;
        }

        // For bond i, each candidate compatible with the pairs already on ms is pushed, searched
        // from, and popped again. Whenever the stack is at least as large as best, best is
        // replaced by a copy, and a copy that reaches target is also pushed onto solutions.
        for (int j = 0; j < ((Stack) candidates.elementAt(i)).size(); j++) {
            BondPair candidate = (BondPair) ((Stack) candidates.elementAt(i)).elementAt(j);

            if (candidate.isCompatibleWithAll(ms)) {
                ms.push(new BondMatch(i, candidate));
                if (ms.size() >= best.size()) {
                    best = (Stack) ms.clone();
                    if (best.size() == target) {
                        count++;
                        solutions.push(best);
                    }
                }
                search(i + 1, ms);
                ms.pop();
                if (stop) {
                    search(i + 1, ms);
                }
            }
            if (stop) {
                break;
            }
        }
        // This call also explores leaving bond i unmatched, which is how matchings that skip some
        // first-list bonds are found when the first list is the longer one.
        search(i + 1, ms);
    }

    /**
     * Removes the solutions that report an unmatched pair and rebuilds best as the first largest
     * of those that remain. If none remain, best is an empty MatchStack.
     */
    public void filterMaximal() {
        boolean stop = Bond.stopEarly;
        Iterator solutionsit = solutions.iterator();
        best = new MatchStack();
        while (solutionsit.hasNext()) {
            MatchStack ms = (MatchStack) solutionsit.next();
            if (ms.hasUnmatchedPair()) {
                solutionsit.remove();
                if (!stop) {
                    continue;
                }
            }
            if (ms.size() > best.size()) {
                best = (Stack) ms.clone();
            }
            if (stop) {
                break;
            }
        }
    }
}
