/*
 * Parses one printf-style specifier into flags, width, precision and argument indices, then
 * formats a value by it. The spec constructor walks the text with the shared cursor pos: number
 * reads digits and index steps over a following $. A width or precision given by * is known only
 * once setWidth or setPrecision has stored it, and the format methods read whatever those fields
 * hold. Each format method picks integer, floating or formatString from the conversion. All of
 * these end in pad, which joins sign, prefix and body to the width, and floating uses the owner's
 * decimal separator.
 */
package com.eltavan.text;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * One part of a MessageFormatter pattern: a literal, or a format specifier
 * %[n$][flags][width|*|*m$][.precision|.*|.*m$]conversion with the flags
 * - + space 0 #, formatted as C's printf does.
 */
class FormatSpecifier
{
    /**
     * The conversions the parser accepts; %% is handled before this check.
     */
    private static final String CONVERSIONS = "idfgGoxXeEcs";

    /**
     * Source of the decimal separator that floating puts in place of the '.' from Locale.ROOT
     * formatting.
     */
    private final DecimalFormatSymbols symbols;
    private String literal;
    /**
     * Stays '\0' for a part built with the owner-only constructor.
     */
    private char conversion = '\0';
    private int argumentIndex = 0;
    /**
     * leftFlag is the parsed - flag; left is the justification in effect, which setWidth can also
     * turn on.
     */
    private boolean leftFlag, plus, space, zero, alternate;
    private boolean left;
    /**
     * -1 means no width, which makes fill in pad negative so nothing is padded.
     */
    private int width = -1;
    private boolean variableWidth;
    /**
     * The 1-based argument holding the width for *m$; 0 means none.
     */
    private int widthIndex = 0;
    /**
     * -1 means no precision, so a float falls back to 6 digits.
     */
    private int precision = -1;
    private boolean variablePrecision;
    private int precisionIndex = 0;
    /**
     * Parse cursor shared by the constructor, number and index.
     */
    private int pos;

    FormatSpecifier(MessageFormatter owner)
    {
        symbols = MessageFormatter.symbolsOf(owner);
    }

    /**
     * @param spec the specifier, from % to the conversion character
     * @throws IllegalArgumentException if spec is not a valid specifier
     */
    FormatSpecifier(MessageFormatter owner, String spec) throws IllegalArgumentException
    {
        this(owner);
        // The conversion is always the last character; parsing must stop exactly before it.
        conversion = spec.charAt(spec.length() - 1);
        // %% needs no parsing and keeps '%' as its conversion.
        if (spec.equals("%%"))
            return;
        if (spec.length() < 2 || CONVERSIONS.indexOf(conversion) < 0)
            throw new IllegalArgumentException(spec);
        pos = 1;
        // A leading number is an argument index only if $ follows; otherwise the cursor rewinds.
        // For %05d, number reads 05, finds no $, rewinds, then reads 0 as a flag and 5 as the
        // width.
        int n = number(spec);
        if (n >= 0 && spec.charAt(pos) == '$')
        {
            argumentIndex = index(spec, n);
        }
        else
        {
            pos = 1;
        }
        // Flags may repeat in any order; the loop stops at the first other character, at worst the
        // conversion.
        for (char ch = spec.charAt(pos); "-+ 0#".indexOf(ch) >= 0; ch = spec.charAt(++pos))
        {
            leftFlag |= ch == '-';
            plus |= ch == '+';
            space |= ch == ' ';
            zero |= ch == '0';
            alternate |= ch == '#';
        }
        left = leftFlag;
        // A bare * takes the width from the next argument, *m$ from argument m.
        if (spec.charAt(pos) == '*')
        {
            pos++;
            n = number(spec);
            if (n >= 0 && spec.charAt(pos) == '$')
                widthIndex = index(spec, n);
            else
                variableWidth = true;
        }
        else
        {
            // No digits leave the width at -1.
            width = number(spec);
        }
        if (spec.charAt(pos) == '.')
        {
            pos++;
            if (spec.charAt(pos) == '*')
            {
                pos++;
                n = number(spec);
                if (n >= 0 && spec.charAt(pos) == '$')
                    precisionIndex = index(spec, n);
                else
                    variablePrecision = true;
            }
            else
            {
                // A '.' with no digits, as in %.f, gives precision 0.
                precision = Math.max(number(spec), 0);
            }
        }
        // Anything left before the conversion makes the spec invalid: in %5.2.3f the cursor stops
        // on the second '.'.
        if (pos != spec.length() - 1)
            throw new IllegalArgumentException(spec);
    }

    /** reads the digits at pos; -1 if there are none */
    private int number(String spec)
    {
        int start = pos;
        while (Character.isDigit(spec.charAt(pos)))
            pos++;
        // Digits too large for an int make parseInt throw NumberFormatException, which is an
        // IllegalArgumentException.
        return pos == start ? -1 : Integer.parseInt(spec.substring(start, pos));
    }

    /** a 1-based argument index, followed by the $ at pos */
    private int index(String spec, int n)
    {
        // 0, as in %0$d, is rejected because 0 in the index fields means no index.
        if (n < 1)
            throw new IllegalArgumentException(spec);
        pos++;
        return n;
    }

    void setLiteral(String literal)
    {
        this.literal = literal;
    }

    String getLiteral()
    {
        return literal;
    }

    char getConversion()
    {
        return conversion;
    }

    boolean isPositional()
    {
        return argumentIndex > 0;
    }

    int getArgumentIndex()
    {
        return argumentIndex;
    }

    boolean hasVariableWidth()
    {
        return variableWidth;
    }

    boolean hasWidthIndex()
    {
        return widthIndex > 0;
    }

    int getWidthIndex()
    {
        return widthIndex;
    }

    boolean hasVariablePrecision()
    {
        return variablePrecision;
    }

    boolean hasPrecisionIndex()
    {
        return precisionIndex > 0;
    }

    int getPrecisionIndex()
    {
        return precisionIndex;
    }

    /** a width taken from the arguments; a negative one left-justifies */
    void setWidth(int width)
    {
        // setWidth(-8) stores 8 and turns on left-justification.
        this.width = Math.abs(width);
        left = leftFlag || width < 0;
    }

    /** a precision taken from the arguments; a negative one counts as none */
    void setPrecision(int precision)
    {
        this.precision = precision < 0 ? -1 : precision;
    }

    /** formats a byte, short or int */
    String formatIntegral(int value)
    {
        // The int flag makes o and x print 32 bits, so -1 in %x gives ffffffff rather than sixteen
        // f's.
        return number(value, true);
    }

    String formatIntegral(char value)
    {
        // For s and c a char prints as itself; other conversions print its code.
        if (conversion == 's' || conversion == 'c')
            return pad("", "", String.valueOf(value), false);
        return number(value, true);
    }

    String format(long value)
    {
        return number(value, false);
    }

    String format(double value)
    {
        if ("fgGeE".indexOf(conversion) >= 0)
            return floating(value);
        if (conversion == 's')
            return formatString(String.valueOf(value));
        // Other conversions truncate toward zero, so 3.9 under %d gives 3.
        return number((long) value, false);
    }

    String format(Object value)
    {
        return formatString(String.valueOf(value));
    }

    String formatString(String value)
    {
        // Precision cuts a string: %.3s of abcdef gives abc.
        if (precision >= 0 && precision < value.length())
            value = value.substring(0, precision);
        return pad("", "", value, false);
    }

    private String number(long value, boolean isInt)
    {
        String digits;
        String prefix = "";
        switch (conversion)
        {
            case 'd':
            case 'i':
                // The sign is kept apart from the digits so zeros go between them. For %05d of
                // -42: sign -, digits 42, fill 5-1-2=2, giving -0042.
                return integer(value < 0 ? "-" : sign(), Long.toString(value).replace("-", ""), "", value);
            case 'o':
                digits = isInt ? Integer.toOctalString((int) value) : Long.toOctalString(value);
                return integer("", digits, alternate ? "0" : "", value);
            case 'x':
            case 'X':
                digits = isInt ? Integer.toHexString((int) value) : Long.toHexString(value);
                // # adds 0x only when the value is non-zero; %#x of 255 gives 0xff, and X then
                // uppercases the whole text to 0XFF.
                if (alternate && value != 0)
                    prefix = "0x";
                String s = integer("", digits, prefix, value);
                return conversion == 'X' ? s.toUpperCase() : s;
            case 'c':
                return pad("", "", String.valueOf((char) value), false);
            case 's':
                return formatString(String.valueOf(value));
            default:
                // The floating conversions print the integer as a double.
                return floating(value);
        }
    }

    /** the precision is the least number of digits; the 0 flag is then ignored */
    private String integer(String sign, String digits, String prefix, long value)
    {
        // Under %.0d a zero prints no digits at all.
        if (precision == 0 && value == 0)
            digits = "";
        StringBuffer padded = new StringBuffer();
        // Precision sets the least number of digits: %.5d of 42 gives 00042.
        for (int i = digits.length(); i < precision; i++)
            padded.append('0');
        padded.append(digits);
        // The octal # prefix is dropped when the digits already start with 0. %#o of 8 gives 010,
        // while 0 gives just 0.
        if (prefix.equals("0") && padded.toString().startsWith("0"))
            prefix = "";
        // Zero padding only applies when no precision is given.
        return pad(sign, prefix, padded.toString(), precision < 0);
    }

    private String floating(double value)
    {
        // 1/value is negative only for -0.0, so negative zero keeps its minus sign.
        boolean negative = value < 0 || (value == 0 && 1 / value < 0);
        double magnitude = Math.abs(value);
        int p = precision < 0 ? 6 : precision;
        String body;
        if (conversion == 'g' || conversion == 'G')
            body = general(magnitude, p == 0 ? 1 : p);
        else
            body = String.format(Locale.ROOT, "%" + (alternate ? "#." : ".") + p + conversion, magnitude);
        body = body.replace('.', symbols.getDecimalSeparator());
        // NaN and Infinity are padded with spaces even under the 0 flag.
        boolean finite = !Double.isNaN(value) && !Double.isInfinite(value);
        return pad(negative ? "-" : sign(), "", body, finite);
    }

    /** %g: %e if the exponent is below -4 or not below the precision, else %f; trailing zeros dropped without # */
    private String general(double magnitude, int p)
    {
        String flag = alternate ? "#." : ".";
        // Formats as %e first just to read the exponent after rounding to p digits. With p 6,
        // 0.0001234 gives exponent -4, so %.9f prints 0.000123400, and the zeros are then trimmed
        // to 0.0001234. 1234567 gives exponent 6, which is not below 6, so it stays 1.23457e+06.
        String s = String.format(Locale.ROOT, "%" + flag + (p - 1) + "e", magnitude);
        int e = s.indexOf('e');
        if (e >= 0)
        {
            int exponent = Integer.parseInt(s.substring(e + 1));
            if (exponent >= -4 && exponent < p)
                s = String.format(Locale.ROOT, "%" + flag + (p - 1 - exponent) + "f", magnitude);
        }
        if (!alternate)
        {
            // Only the mantissa loses its trailing zeros; the exponent part is kept.
            e = s.indexOf('e') < 0 ? s.length() : s.indexOf('e');
            String mantissa = s.substring(0, e);
            // Trims only where a '.' exists, so 100 is never cut down to 1.
            if (mantissa.indexOf('.') >= 0)
                mantissa = mantissa.replaceAll("0+$", "").replaceAll("\\.$", "");
            s = mantissa + s.substring(e);
        }
        return conversion == 'G' ? s.toUpperCase() : s;
    }

    private String sign()
    {
        // + wins when both + and space are given.
        return plus ? "+" : space ? " " : "";
    }

    /** pads to the width: with spaces on the right for -, else with zeros after the sign for 0, else with spaces on the left */
    private String pad(String sign, String prefix, String body, boolean zeros)
    {
        StringBuffer out = new StringBuffer(sign).append(prefix);
        // Negative when the text is already wider than the width, so the loops add nothing.
        int fill = width - sign.length() - prefix.length() - body.length();
        if (left || !zeros || !zero)
        {
            out.append(body);
            for (int i = 0; i < fill; i++)
            {
                if (left)
                    out.append(' ');
                else
                    out.insert(0, ' ');
            }
            return out.toString();
        }
        // Zeros go after the sign and prefix, before the body.
        for (int i = 0; i < fill; i++)
            out.append('0');
        return out.append(body).toString();
    }
}
