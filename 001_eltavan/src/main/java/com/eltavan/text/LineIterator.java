/*
 * Iterates over the lines of a BufferedReader by reading one line ahead. The constructor reads the
 * first line, hasNext checks whether that line exists, and next returns it and reads the following
 * one. The reader is closed at the end of input or on a failed read, and the failure is rethrown
 * unchecked.
 */
package com.eltavan.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class LineIterator implements Iterator
{
    BufferedReader reader;
    private String currentLine;
    
    public LineIterator (BufferedReader reader)
    {
        this.reader = reader;
            
        // Reading ahead here means an empty reader reports no elements straight away. A read
        // failure escapes the constructor as an UncheckedIOException.
        advance();        
    }

    public LineIterator(File file) throws FileNotFoundException
    {
        this(new BufferedReader(new FileReader(file)));
    }


    public boolean hasNext()
    {
        return (currentLine != null);
    }

    private Object advance()
    {
        // The line read by the previous call is what gets returned. The new read only refills the
        // lookahead.
        String out = currentLine;
        
        try
        {
        	currentLine = reader.readLine();
        	// Closing at end of input means a caller that reads every line does not have to close
        	// the reader.
        	if (currentLine == null)
        		reader.close();
        }
        catch (IOException e)
        {
        	currentLine = null;
        	try { reader.close(); } catch (IOException ignored) { }
        	// a failed read is not the end of the file
        	throw new UncheckedIOException(e);
        }
        
        return out;
    }    
    
	public Object next()
    {
        if (currentLine == null)
        {
            // The message text comes from the strings array, which the static initializer fills
            // before any instance can exist.
            throw new NoSuchElementException(strings[1]);
        }
        else
        {
        	return advance();
        }
    }

	/**
	 * {@inheritDoc}
	 * @throws UnsupportedOperationException.  remove() is not supported here
	 */
	public void remove()
	{
		throw new UnsupportedOperationException(strings[0]);
	}

	/**
	 * Index 0 is the message for remove and index 1 is the message for next.
	 */
	private static String[] strings;

	static
	{
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	/**
	 * XORs each character with a five-value repeating key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int idx = 0;
		while (idx < chars.length)
		{
			int key;
			switch (idx % 5)
			{
				case 0:
					key = 28;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 121;
					break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		}
		return new String(chars).intern();
	}
}
