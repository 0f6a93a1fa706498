/*
 * Models a bond as an edge between two Graph nodes carried by a GraphItem, and gathers every bond
 * reachable from a starting graph. collectBonds does a depth-first walk that marks each item as it
 * is taken, so each edge becomes one Bond, and it calls GeometryUtils.resetAll before and after
 * the walk. sameAs compares bonds by matches() in either orientation, while sharesAtomWith
 * compares endpoints by identity. The static stopEarly flag cuts short the loops here and in the
 * other matching classes.
 */
package com.eltavan.ilib.base.kekule;

import com.eltavan.ilib.base.Graph;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.GraphItem;

import java.util.Stack;
import java.util.Vector;

public class Bond {

    public Graph start;
    public Graph end;
    public GraphItem bond;
    public Vector pending;
    /**
     * Static and shared by all instances; when set, each loop that checks it breaks after
     * finishing its current element.
     */
    public static boolean stopEarly;
    /**
     * Appended after each endpoint label in toString; assigned once, when the class is loaded.
     */
    private static String separator;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // each character is XOR-ed with a repeating five-value key
        while (i < chars.length) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '!';
                    break;

                case 1:
                    key = '.';
                    break;

                case 2:
                    key = '8';
                    break;

                case 3:
                    key = '\020';
                    break;

                default:
                    key = '&';
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        separator = (new String(chars)).intern();
    }

    public Bond(Graph start, Graph end, GraphItem bond) {
        this.start = start;
        this.end = end;
        this.bond = bond;
        // Puts the greater name in start: with start "C1" and end "O2", "O2".compareTo("C1") > 0,
        // so start becomes O2 and end becomes C1. Equal names keep the given order.
        if (this.end.getName().compareTo(this.start.getName()) > 0) {
            Graph temp = this.start;
            this.start = this.end;
            this.end = temp;
        }

        pending = new Vector();
    }

    public boolean sameAs(Bond other) {
        boolean sameBond;
        // Accepts a bond given in either direction, as long as the bond items match and both
        // endpoints match.
        if (other.bond.matches(bond)) {
            if (((other.start.matches(start) && other.end.matches(end))
                    || (other.start.matches(end) && other.end.matches(start)))) {
                sameBond = true;
            } else {
                sameBond = false;
            }

        } else {
            sameBond = false;
        }
        return sameBond;
    }

    public String toString() {
        String startLabel = "";
        if (start.getDescription() != null) {
            startLabel = start.getDescription();
        }
        String endLabel = "";
        if (end.getDescription() != null) {
            endLabel = end.getDescription();
        }
        return (new StringBuffer())
                .append(start.getName())
                .append("(")
                .append("'")
                .append(startLabel)
                .append(separator)
                .append(bond)
                .append(end.getName())
                .append("(")
                .append("'")
                .append(endLabel)
                .append(separator)
                .toString();
    }

    public boolean sharesAtomWith(Bond other) {
        boolean shareAtom;

        // A bond is not counted as sharing an atom with itself, even though all its endpoints
        // coincide.
        if (other == this) {
            shareAtom = false;
        } else {
            if (start == other.start || start == other.end || end == other.start || end == other.end) {
                shareAtom = true;
            } else {
                shareAtom = false;
            }
        }
        return shareAtom;
    }

    public static Stack collectBonds(Graph graph) {
        Stack bonds = new Stack();
        GeometryUtils.resetAll(graph);
        collectBondsInto(graph, bonds);
        GeometryUtils.resetAll(graph);
        return bonds;
    }

    /**
     * Each unselected item is marked (select, then selectIn on the current graph) before its graph
     * is explored, so a cycle leading back to it does not push it a second time.
     */
    private static void collectBondsInto(Graph start, Stack bonds) {
        for (int i = 0; i < start.items.size(); i++) {
            GraphItem item = (GraphItem) start.items.elementAt(i);
            if (!item.isSelected()) {
                item.select();
                item.selectIn(start);
                bonds.push(new Bond(start, item.getGraph(), item));
                collectBondsInto(item.getGraph(), bonds);
            }
            // Every frame checks the flag after its recursive call returns, so once it is set, the
            // whole walk unwinds.
            if (stopEarly) {
                break;
            }
        }

    }

}
