/*
 * Tallies Choice outcomes in a CountingBag and turns them into one report string. recordResult
 * adds to the excludedKey count for each accepted Choice and to the capitalized value's count for
 * each rejected one, and stamps endTime; startTime is taken when the object is built. buildReport
 * writes a summary section of averages and the excluded share, then a breakdown of every other key
 * as a share of total(). The text pieces come from the static array s, filled at class load by
 * running each literal through toXorChars and then decode.
 */
package com.eltavan.ilib.apps.ilibdiverse.metrics;

import com.eltavan.ilib.options.Log;
import com.eltavan.text.CountingBag;
import com.eltavan.text.MessageFormatter;

import java.util.Iterator;

/**
 * Builds a structured report.
 */
public class ReportBuilder {
    
    // Capitalize first letter
    public String capitalize(String s) {
        // Null and empty input come back unchanged, while "abc" becomes "Abc".
        if (s==null) return s;
        if (s.length()>0) s = s.substring(0, 1).toUpperCase() + s.substring(1);
        return s;
    }

    // Get sum of all counts, excluding skip count
    public int total() {
        int total = 0; for (Iterator iter = counts.keys().iterator(); iter.hasNext(); ) {
            String key = (String)iter.next();
            // Summing stops early when handlers are stopped, so the total then covers only the
            // keys seen so far.
            if (!key.equals(excludedKey)) total += counts.getCount(key); if (Handler.stopped) break; }
        return total;
    }
    
    public long averageTime() {
        // Elapsed milliseconds divided by the excludedKey count, with a zero count replaced by 1:
        // 1000 ms over 4 gives 250, and over 0 gives 1000.
        return (endTime-startTime)/(counts.getCount(excludedKey)==0?1:counts.getCount(excludedKey));
    }
    
    // Create report string
    public String buildReport() {
        // stopped is read once, so the whole report follows one value even if the flag changes
        // while the report is built.
        boolean stopped = Handler.stopped; StringBuffer buffer = new StringBuffer();
        buffer.append(s[29]);


        long totalTime = (endTime-startTime);
        int total = total(); // doesn't include skipped

        MessageFormatter mf = new MessageFormatter(s[27]);
        // Share of the excludedKey count in all counts: 3 against a total of 1 gives 0.75, which
        // mf formats as the percentage 75; with every count zero the float division gives NaN
        // instead of throwing.
        float skipProportion = counts.getCount(excludedKey)/(float)(counts.getCount(excludedKey)+total);
        String skipPercentage = mf.formatNumber(100*skipProportion)+"";

        // With nothing skipped the summary is left out, unless the handlers were stopped
        summary: {
            if (counts.getCount(excludedKey)==0) {
                buffer.append(s[30]);
                if (!stopped) break summary;
                // Log.counter is raised only on this path, where nothing was excluded but the
                // handlers were stopped.
                Log.counter++;
            }

            buffer.append(s[22]);
            buffer.append(s[12]);
            buffer.append(s[34]);
            buffer.append(s[2]);
            buffer.append(s[17]+counts.getCount(excludedKey)+s[16]);
            buffer.append(s[11]);
            buffer.append(s[15]);
            buffer.append(s[5]);
            // Long division of elapsed time by all counts, so 1000 ms over 3 plus 1 gives 250; the
            // later average divides by the excludedKey count alone, so 1000 over 3 gives 333.
            buffer.append(s[4]+(totalTime/(counts.getCount(excludedKey)+total))+s[31]);
            buffer.append(s[11]);
            buffer.append(s[15]);
            buffer.append(s[13]);
            buffer.append(s[4]+(totalTime/counts.getCount(excludedKey))+s[1]);
            buffer.append(s[11]);
            buffer.append(s[15]);
            buffer.append(s[3]);
            buffer.append(s[4]+skipPercentage+s[32]);
            buffer.append(s[11]);
            buffer.append(s[24]);

            // With at most one key in the bag, s[33] is added unless summaryOnly is set, and s[23]
            // is added when summaryOnly is set or the run was stopped.
            if (counts.entries().size()<=1) {
                if (!summaryOnly) {
                    buffer.append(s[33]);
                    if (stopped) buffer.append(s[23]);
                } else buffer.append(s[23]);
            }
        }
        // The breakdown is written when nothing was excluded or when other keys exist beside the
        // excludedKey.
        if (counts.getCount(excludedKey)==0 || counts.entries().size()>1) {
            // s[21] is added only when at most a fifth of all counts is excluded, such as 1 of 10;
            // a NaN proportion from an all-zero bag fails this test.
            if (skipProportion<=0.2F) {
                buffer.append(s[21]);
            }
            buffer.append(s[8]);
            buffer.append(s[19]);
            buffer.append(s[15]);
            buffer.append(s[28]);
            buffer.append(s[25]+total+s[16]);
            buffer.append(s[18]+Log.getInstance().getSettings().getString(s[10])+s[26]);
            buffer.append(s[35]);
            buffer.append(s[11]);
            buffer.append(s[15]);
            buffer.append(s[7]);
            buffer.append(s[11]);


            for (Iterator iter = counts.keys().iterator(); iter.hasNext(); ) {
                String occurrence = (String)iter.next();
                if (!occurrence.equals(excludedKey)) {
                    // Each key's share is taken of total(), which leaves out the excludedKey
                    // count: 2 of a total of 8 gives 25, written both rounded and through mf.
                    float occurrenceProportion = counts.getCount(occurrence)/(float)total;
                    float occurrencePercentage = 100*occurrenceProportion;
                    buffer.append(s[15]);
                    buffer.append(s[17]+occurrence+s[16]);
                    buffer.append(s[25]+counts.getCount(occurrence)+s[16]);
                    buffer.append(s[6]+Log.getInstance().getSettings().getString(s[10])+s[20]+Math.round(occurrencePercentage)+"");
                    buffer.append(s[0]+mf.formatNumber(occurrencePercentage)+s[14]);
                    buffer.append(s[11]);
                }
                // Uses the stopped value read at the start, so once stopped the loop ends after
                // the first key.
                if (stopped) break;
            }

            buffer.append(s[24]);
        }
        buffer.append(s[9]);
        return buffer.toString();
    }

    public void recordResult(Choice result) {
        if (result.isAccepted()) {
            // An accepted Choice counts under excludedKey; when stopped it is also counted under
            // its capitalized value, as a rejected Choice always is.
            counts.increment(excludedKey);
            if (Handler.stopped) {
                counts.increment(capitalize(result.getValue()));
            }
        } else {
            counts.increment(capitalize(result.getValue()));
        }
        // endTime moves forward on every result, so elapsed time runs from construction to the
        // latest recordResult.
        endTime = System.currentTimeMillis();
    }

    public void setSummaryOnly(boolean val) {
        summaryOnly = val;
    }

    public int getCount() {
        return counts.getCount(excludedKey);
    }
    
    public long getStartTime() {
        return startTime;
    }

    private CountingBag counts = new CountingBag();
    long startTime = System.currentTimeMillis();
    /**
     * Stays 0 until the first recordResult call.
     */
    long endTime;
    private boolean summaryOnly;

        private static String excludedKey;
        private static String[] s = { decode(toXorChars("")), decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")), decode(toXorChars("")),
                decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")), decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")), decode(toXorChars("")),
                decode(toXorChars("")),
                decode(toXorChars("")), decode(toXorChars(""))
        };
        static {
            // Assigned here, after s is built, from its own literal passed through the same two
            // steps.
            excludedKey = decode(toXorChars(""));
        }

        // Single-character strings get an extra xor
        private static char[] toXorChars(String str) {
            char[] chars = str.toCharArray();
            int length;
            do {
                length = chars.length;
                // Any length other than one returns the array untouched on the first pass, so the
                // loop body runs only once.
                if (length != 1) return chars;
            } while (length == 0);
            chars[0] ^= 0x3e;
            return chars;
        }

        // Xors each character with a five-step repeating key
        private static String decode(char[] chars) {
            int i = 0;
            while (i < chars.length) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 62;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            // Interned, so equal decoded strings share one instance.
            return new String(chars).intern();
        }
}
