/*
 * Tests MessageFormatter, which formats printf-style patterns with a given Locale. The tests cover
 * flags, widths, precisions and conversions, widths given by *, positional arguments, formatting
 * one number into every placeholder, and rejection of malformed patterns in the constructor.
 */
package com.eltavan.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class MessageFormatterTest {

    private static String format(String pattern, Object... args) {
        return new MessageFormatter(Locale.ENGLISH, pattern).formatObjects(args);
    }

    @Test
    void formatsNumbersStringsAndLiterals() {
        // For example, %5.2f turns 3.14159 into " 3.14", %05d turns short -42 into "-0042", and %d
        // of (int) 'Z' prints 90.
        assertEquals("x= 3.14|42  |-0042|+7|  abc|ab|100%|Z|90",
                format("x=%5.2f|%-4d|%05d|%+d|%5s|%.2s|100%%|%c|%d",
                        3.14159, 42, (short) -42, (byte) 7, "abc", "abc", 'Z', (int) 'Z'));
        assertEquals("Z", format("%s", 'Z'));
        // -1 prints eight f's as an int and sixteen as a long, so the hex width follows the
        // argument's type.
        assertEquals("ff|0XFF|017|ffffffff|ffffffffffffffff", format("%x|%#X|%#o|%x|%x", 255, 255, 15, -1, -1L));
        // %.3d pads 7 to "007", %i behaves like %d, and %3.0d prints only three spaces for zero.
        assertEquals("007|-07|   ", format("%.3d|%.2i|%3.0d", 7, -7, 0));
        // 2^53 + 1 cannot be held exactly in a double, so this checks that longs are not formatted
        // through double.
        assertEquals("9007199254740993", format("%d", 9007199254740993L));
        assertEquals("1.500000e+02|1.5E-05|0.0001|123457|1e+06|2.50", format("%e|%G|%g|%g|%g|%#.3g",
                150.0, 1.5e-5, 0.0001, 123456.7f, 1e6, 2.5));
        // The German locale writes the decimal separator as a comma.
        assertEquals("1,50", new MessageFormatter(Locale.GERMANY, "%.2f").formatObjects(new Object[] {1.5}));
    }

    @Test
    void takesWidthsAndArgumentsByPosition() {
        // * takes the width from the argument list, and a negative width left-justifies; %*.*f
        // takes width 5 and precision 1 before the value.
        assertEquals("   ab|ab   |  1.2", format("%*s|%*s|%*.*f", 5, "ab", -5, "ab", 5, 1, 1.23));
        // %2$s gives b, %1$s gives a, and the unnumbered %s takes the first argument, giving "b a
        // a".
        assertEquals("b a a", format("%2$s %1$s %s", "a", "b"));
        assertEquals("  2.0", format("%1$*2$.1f", 2.0, 5));
        assertEquals("[true]", format("[%s]", Boolean.TRUE));
    }

    @Test
    void formatsOneNumberIntoEveryPlaceholder() {
        // formatNumber puts the one value into every placeholder: %d truncates 255.9 to 255, and
        // %x gives ff.
        MessageFormatter f = new MessageFormatter(Locale.ENGLISH, "%d (%.1f%%) %x");
        assertEquals("255 (255.9%) ff", f.formatNumber(255.9));
        assertEquals("", new MessageFormatter("").formatNumber(1));
    }

    @Test
    void rejectsABadPattern() {
        // Each malformed pattern must fail in the constructor, not when formatting.
        for (String bad : new String[] {"100%", "%5", "%y", "%0$d", "%q5d"})
            assertThrows(IllegalArgumentException.class, () -> new MessageFormatter(bad), bad);
    }
}
