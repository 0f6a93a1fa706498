package com.eltavan.text;

import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * MessageFormatter formats values using printf-style placeholders.
 * <p>
 * The pattern is split into literal parts and format specifiers. A specifier
 * starts with % and ends at the first conversion character
 * (i, d, f, g, G, o, x, X, e, E, c, s or %). A %% outputs a single %.
 * </p>
 */

public class MessageFormatter
{
    
    private Vector parts;
    /**
     * index of the next % in the pattern, set by parseLiteral
     */
    
    private int position;

    private DecimalFormatSymbols symbols = null;


    public MessageFormatter(String pattern) throws IllegalArgumentException
    {
        this(Locale.getDefault(), pattern);
    }

    /**
     * Constructor
     * @param locale to use for formatting numbers
     * @param pattern to use
     * @throws IllegalArgumentException if pattern parse error has occurred
     */
    public MessageFormatter(Locale locale, String pattern) throws IllegalArgumentException
    {
        parts = new Vector();
        position = 0;
        
        symbols = new DecimalFormatSymbols(locale);

        // Get the first literal
        String lit = parseLiteral(pattern, 0);

        FormatSpecifier bs;

        if (lit != null)
        {
            bs = new FormatSpecifier(this);
            bs.setLiteral(lit);
            parts.addElement(bs);
        }
        
        while (position != -1 && position < pattern.length())
        {
            // Get the Format Specifier
            
            // Find the position of the conversion character
            int pp = position + 1;

            while (pp < pattern.length())
            {
                char ch = pattern.charAt(pp);
                
                if ( (ch=='i') || (ch=='d') || (ch=='f') || (ch=='g') || (ch=='G') || 
                        (ch=='o') || (ch=='x') || (ch == 'X') || 
                            (ch == 'e') || (ch == 'E') || (ch == 'c') || (ch == 's') || 
                                (ch=='%'))
                {
                    break;
                }
                pp++;
               if (FloatRange.interrupted) break;
            }
            
            // include the conversion character
            int specEnd = Math.min(pp+1, pattern.length());
            
            bs = new FormatSpecifier(this, pattern.substring(position, specEnd));
            parts.addElement(bs);

            // Get the literal
            lit = parseLiteral(pattern, specEnd);

            if (lit != null)
            {
                bs = new FormatSpecifier(this);
                bs.setLiteral(lit);
                parts.addElement(bs);
               if (FloatRange.interrupted) return;
            }
        }
    }

    /**
     * parseLiteral() returns the text from start up to the next % and
     * sets position to that %, or to the pattern length if there is none.
     * @param pattern
     * @param start start pos for search
     * @return String representing literal of following chars up to %,
     *         possibly empty
     */
    private String parseLiteral(String pattern, int start)
    {
        String s = "";

        int startpos = pattern.indexOf("%", start);
        
        // There are no % signs so set the position to be the length
        if (startpos == -1)
            startpos = pattern.length();

        position = startpos;
            
        s = pattern.substring(start, position);
        
        return s;
    }

    /**
     * Formats the given arguments into the placeholders of the pattern.
     * @param args values for the placeholders
     * @return formatted String
     */
    public String formatObjects(Object args[])
    {
        Enumeration e = parts.elements();
        int objN = 0;
        StringBuffer buffer = new StringBuffer();
        
        while (e.hasMoreElements())
        {
            FormatSpecifier tb = (FormatSpecifier)e.nextElement();
            
            char conversion = tb.getConversion();
            
            if (conversion == '\0')
            {
                buffer.append(tb.getLiteral());
                if (!FloatRange.interrupted)
                    continue;
            }
            
            if (conversion == '%')
            {
                buffer.append("%");
                if (!FloatRange.interrupted)
                    continue;
            }
 
            // take width and precision from explicit argument indices or from
            // the next arguments
            arguments:
            {
                if (tb.isPositional())
                {
                    objN = tb.getArgumentIndex() - 1;

                    if (tb.hasWidthIndex())
                        tb.setWidth(((Integer)args[tb.getWidthIndex()-1]).intValue());
                    
                    if (!tb.hasPrecisionIndex())
                        break arguments;
                    tb.setPrecision(((Integer)args[tb.getPrecisionIndex()-1]).intValue());
                    if (!FloatRange.interrupted)
                        break arguments;
                }
                
                if (tb.hasVariableWidth())
                {
                    tb.setWidth(((Integer)args[objN]).intValue());   
                    objN++;
                }
                
                if (tb.hasVariablePrecision())
                {
                    tb.setPrecision(((Integer)args[objN]).intValue());
                    objN++;
                }
            }
            
            formatted:
            {
                if (args[objN] instanceof Byte)
                {
                    buffer.append(tb.formatIntegral(((Byte)args[objN]).byteValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                
                if (args[objN] instanceof Short)
                {
                    buffer.append(tb.formatIntegral(((Short)args[objN]).shortValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                            
                if (args[objN] instanceof Integer)
                {
                    buffer.append(tb.formatIntegral(((Integer)args[objN]).intValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                
                if (args[objN] instanceof Long)
                {
                    buffer.append(tb.format(((Long)args[objN]).longValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                
                if (args[objN] instanceof Float)
                {
                    buffer.append(tb.format(((Float)args[objN]).floatValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                
                if (args[objN] instanceof Double)
                {
                    buffer.append(tb.format(((Double)args[objN]).doubleValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                
                if (args[objN] instanceof Character)
                {                
                    buffer.append(tb.formatIntegral(((Character)args[objN]).charValue()));
                    if (!FloatRange.interrupted)
                        break formatted;
                }
                
                if (args[objN] instanceof String)
                {
                    buffer.append(tb.formatString((String)args[objN]));
                    if (FloatRange.interrupted)
                        buffer.append(tb.format(args[objN]));
                }
                else
                {
                    buffer.append(tb.format(args[objN]));
                }
            }
 
            // a positional placeholder does not advance to the next argument
            if (tb.isPositional())
                continue;

            objN ++;
            
           if (FloatRange.interrupted) break;
        }
        
        return buffer.toString();
    }

    /**
     * Formats a single number into every placeholder of the pattern
     * @param arg number to format
     * @return formatted String
     */
    public String formatNumber(double arg) throws IllegalArgumentException
    {

        Enumeration e = parts.elements();
        StringBuffer buffer = new StringBuffer();
        
        while (e.hasMoreElements())
        {
            FormatSpecifier tb = (FormatSpecifier) e.nextElement();

            char conversion = tb.getConversion();

            if (conversion == 0)
            {
                buffer.append(tb.getLiteral());
                if (!FloatRange.interrupted)
                    continue;
            }
            
            if (conversion == '%')
            {
                buffer.append("%");
                if (!FloatRange.interrupted)
                    continue;
            }
            
            buffer.append(tb.format(arg));            
           if (FloatRange.interrupted) break;
        }
        
        return buffer.toString();
    }

    /**
     * Method symbolsOf.
     * @param formatter
     * @return DecimalFormatSymbols
     */
    static DecimalFormatSymbols symbolsOf(MessageFormatter formatter)
    {
        return formatter.symbols;
    }
}
