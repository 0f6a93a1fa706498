/*
 * Runs a list of handlers over a NodeGroup in the order they were added. When one returns a
 * rejected Choice, it calls undo on the handlers before it, newest first, and hands back that
 * rejection. The static Handler.stopped flag is checked after each step of every loop here and
 * ends that loop early. startAll, hasPending and flushAll walk the same list to start the
 * handlers, to check for pending work and to flush.
 */
package com.eltavan.ilib.apps.ilibdiverse.metrics;

import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.options.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Runs handlers in order and rolls back the earlier ones when one fails.
 */
public class HandlerChain {
    /**
     * Holds only Handler instances added through addHandler, in call order, which is the order
     * process runs them in.
     */
    Vector handlers = new Vector();

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public Choice process(NodeGroup nodes) {
        try {
            ListIterator iterator = handlers.listIterator();
            Handler handler;
            while (iterator.hasNext()) {
                handler = (Handler)iterator.next();
                Choice result = handler.process(nodes);
                if (!result.isAccepted()) {
                    // next() has just returned the failing handler, so stepping back once leaves
                    // the cursor before it, and rollback's first previous() yields the handler
                    // before it; with A, B, C and B rejecting, only A is undone.
                    iterator.previous();
                    rollback(iterator, nodes);
                    return result;
                }
                // When stopped after an accepted handler, the remaining handlers are skipped and
                // the run still counts as accepted.
                if (Handler.stopped) break;
            }
            return new Choice(true);
        } catch (Exception e) {
            Log.error(s[2]+e.getClass().getName());
            e.printStackTrace();
            return new Choice(false);
        }
    }

    private void rollback(ListIterator backIterator, NodeGroup nodes) {
        Handler handler;
        while (backIterator.hasPrevious()) {
            handler = (Handler)backIterator.previous();
            handler.undo(nodes);
            if (Handler.stopped) break;
        }
    }


    public void startAll() {
        for (Iterator iter = handlers.iterator(); iter.hasNext(); ) {
            ((Handler)iter.next()).start(); if (Handler.stopped) break;
        }
    }

    public boolean hasPending() {
        for (Iterator iter = handlers.iterator(); iter.hasNext(); ) {
            Handler handler = (Handler)iter.next();
            // Any Optional handler counts as pending whatever its state; a Probe counts only when
            // its target reports additions, changes, removals or moves.
            if (handler instanceof Optional) return true;
            if (handler instanceof Probe) {
                Probe probe = (Probe)handler;
                if (probe.target.hasAdditions() || probe.target.hasChanges() || probe.target.hasRemovals() || probe.target.hasMoves()) {
                    return true; }
            }
            if (Handler.stopped) break;
        }
        return false;
    }

    public void flushAll() {
        int failedFlushes = 0;
        for (Iterator iter = handlers.iterator(); iter.hasNext(); ) {
            try { ((Handler)iter.next()).flush();
            } catch (IOException e) { failedFlushes++; } if (Handler.stopped) break; }
        // Failures are counted so that one message is shown after the loop, however many flushes
        // threw.
        if (failedFlushes>=1) Log.getInstance().getMessenger().showMessage(s[1],s[0]);
    }
    
        private static String[] s;
        static {
            // Each entry is decoded in place and interned before the array is assigned to s.
            String[] s_ = new String[] { "", "", "" };
            // Xors each character with a five-step repeating key
            for (int n=0; n<s_.length; n++) {
                char[] chars = s_[n].toCharArray();
                int i = 0;
                while (i < chars.length) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 48;
                            break;
                        case 1:
                            key = 30;
                            break;
                        case 2:
                            key = 68;
                            break;
                        case 3:
                            key = 50;
                            break;
                        default:
                            key = 53;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                }
                s_[n] = new String(chars).intern();
            }
            s = s_;
        }
}
