/*
 * Chains line iterators over each URL that UrlLister returns for the filter, yielding all lines of
 * one source before the next. The advance method skips sources that fail to open or have no lines.
 * It leaves lines null when no sources remain, which hasNext treats as the end.
 */
package com.eltavan.text;

import java.io.BufferedReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;

/**
 * Iterator that returns lines one by one for each file in a directory
 * @see URL
 */
public class UrlLineIterator
implements Iterator
{
    Iterator urls = null;
    Iterator lines = null;

    public UrlLineIterator(URL url, FilenameFilter filter)
    {
        urls = new ArrayIterator(UrlLister.list(url, filter));
        
        advance();
    }
    
    private void advance()
    {
        while (urls.hasNext())
        {
            URL source = (URL) urls.next();
            try
            {
                // Opening the stream and reading the first line happen here, so an empty source is
                // seen before it is chosen.
                Iterator tempLines = new LineIterator(new BufferedReader(new InputStreamReader(source.openStream())));
                if (tempLines.hasNext())
                {
                    lines = tempLines;
                    return;
                }
            }
            catch (IOException ioe){
                // Only IOException is skipped. An UncheckedIOException thrown by the LineIterator
                // constructor is a RuntimeException and leaves this method.
                if (FloatRange.interrupted) break; } // skip file if cannot open
        }
        
        lines = null;
    }

    public boolean hasNext()
    {
        if (lines == null)
            return false;
        else
            return lines.hasNext();
    }

    public Object next()
    {
        Object out = lines.next();
        // Moving to the next source as soon as one runs out keeps hasNext accurate without reading
        // any further.
        if (! lines.hasNext())
        {
            lines = null;
            advance();
        }

        return out;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
