/*
 * Finds the largest correspondences between the bonds of two graphs and reports on them. The
 * constructor collects the bonds of each graph with Bond.collectBonds and hands both stacks to
 * MatchSearch. It then fetches the best matching at once, which makes MatchSearch enumerate and
 * filter all solutions, and every later method reads those cached solutions. structureCount is
 * what SubstructureQuery compares with the pattern's bond count, and what hasAllAtoms compares
 * with each graph's tree list size. appendLabel and removeLabel are used as a pair: the first
 * marks the atoms touched by every solution and the second unmarks them.
 */
package com.eltavan.ilib.base.kekule;

import com.eltavan.ilib.base.Graph;
import com.eltavan.ilib.path.PathElement;

import java.util.Stack;
import java.util.Vector;

public class GraphMatcher implements PathElement {

    Graph first;
    Graph second;
    public int structureCount;
    public Stack bestMatch;
    protected int solutionCount;
    protected MatchSearch search;
    /**
     * Holds the two message prefixes that countUnique prints, built once when the class loads.
     */
    private static String[] messages;

    static {
        String[] as = new String[2];
        char[] chars = "".toCharArray();
        int i = 0;
        // each character is XOR-ed with a repeating five-value key
        while (i < chars.length) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '8';
                    break;

                case 1:
                    key = 'D';
                    break;

                case 2:
                    key = '\003';
                    break;

                case 3:
                    key = 'n';
                    break;

                default:
                    key = '3';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        as[0] = (new String(chars)).intern();
        char[] chars2 = "".toCharArray();
        int j = 0;
        while (j < chars2.length) {
            char key;
            switch (j % 5) {
                case 0:
                    key = '8';
                    break;

                case 1:
                    key = 'D';
                    break;

                case 2:
                    key = '\003';
                    break;

                case 3:
                    key = 'n';
                    break;

                default:
                    key = '3';
                    break;
            }
            chars2[j] = (char) (chars2[j] ^ key);
            j++;
        }
        as[1] = (new String(chars2)).intern();
        messages = as;
    }

    public GraphMatcher() {
    }

    public GraphMatcher(Graph g1, Graph g2) {
        first = g1;
        second = g2;

        Stack s1 = Bond.collectBonds(first);
        Stack s2 = Bond.collectBonds(second);

        search = new MatchSearch(s1, s2);
        bestMatch = search.getBest();
        // One more than the number of matched bonds; for example, a best matching of 4 bond pairs
        // gives 5.
        structureCount = bestMatch.size() + 1;
        // Counts the target-size matchings recorded during enumeration, taken before filterMaximal
        // removes any, so it can exceed getSolutions().size().
        solutionCount = search.count;
        if (com.eltavan.ilib.options.Log.errorCount != 0) {
            Bond.stopEarly = !Bond.stopEarly;
        }
    }

    public int getStructureCount() {
        return structureCount;
    }

    /**
     * Compares each pair of solutions i < j by the identity of their entries. When every entry of
     * the earlier solution is found in the later one, the pair counts as a duplicate and both
     * messages are printed. The method returns solutionCount minus the duplicates; for example, 3
     * solutions with one such pair give 2.
     */
    public int countUnique() {
        boolean stop = Bond.stopEarly;
        int count = 0;
        for (int i = 0; i < search.solutions.size(); i++) {
            for (int j = i + 1; j < search.solutions.size(); j++) {

                Stack ast1 = (Stack) search.solutions.elementAt(i);
                Stack ast2 = (Stack) search.solutions.elementAt(j);

                int cnt = 0;
                for (int k = 0; k < ast1.size(); k++) {
                    for (int l = 0; l < ast2.size(); l++) {

                        if (ast1.elementAt(k) == ast2.elementAt(l)) {
                            cnt++;
                        }
                        if (stop) {
                            break;
                        }
                    }
                    if (stop) {
                        break;
                    }
                }
                if (cnt == ast1.size()) {
                    count++;
                    System.out.println(messages[0] + count);
                    System.out.println(messages[1] + solutionCount);
                }
                if (stop) {
                    break;
                }
            }
            if (stop) {
                break;
            }
        }

        return solutionCount - count;
    }

    /**
     * Appends the label to the start and end atoms of both bonds in every pair of every solution,
     * so an atom shared by several matched bonds gets the label once per bond. Calling removeLabel
     * with the same label strips these copies again.
     */
    public void appendLabel(String label) {
        boolean stop = Bond.stopEarly;
        for (int i = 0; i < search.solutions.size(); i++) {
            for (int j = 0; j < ((Stack) search.solutions.elementAt(i)).size(); j++) {
                BondMatch bm = ((BondMatch) ((Stack) search.solutions.elementAt(i)).elementAt(j));
                BondPair bp = bm.getMatch();

                bp.first.start.appendSuffix(label);
                bp.second.start.appendSuffix(label);

                bp.first.end.appendSuffix(label);
                bp.second.end.appendSuffix(label);
                if (stop) {
                    break;
                }
            }
            if (stop) {
                return;
            }
        }
    }

    public Vector getSolutions() {
        return search.getSolutions();
    }

    public void removeLabel(String label) {
        boolean stop = Bond.stopEarly;
        for (int i = 0; i < search.solutions.size(); i++) {
            for (int j = 0; j < ((Stack) search.solutions.elementAt(i)).size(); j++) {
                BondMatch bm = ((BondMatch) ((Stack) search.solutions.elementAt(i)).elementAt(j));
                BondPair bp = bm.getMatch();
                bp.first.start.removeSubstring(label);
                bp.second.start.removeSubstring(label);
                bp.first.end.removeSubstring(label);
                bp.second.end.removeSubstring(label);
                if (stop) {
                    break;
                }
            }
            if (stop) {
                return;
            }
        }
    }

    /**
     * Returns true when either graph's tree list has exactly structureCount entries, for example a
     * best match of 4 bonds against a graph whose tree list holds 5.
     */
    public boolean hasAllAtoms() {
        if (first.toTreeList().size() == structureCount) {
            return true;
        }
        if (second.toTreeList().size() == structureCount) {
            return true;
        } else {
            return false;
        }
    }

}
