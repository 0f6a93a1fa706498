package com.eltavan.ilib.apps.ilibdiverse.listeners.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Collection;

/**
 * This class is an implementation of Transferable that permits
 * a collection to be transferred.
 */
public class CollectionTransferable 
implements Transferable
{

	public static final String flavorName;
	static Class classRef;
	static
	{
		StringBuffer sb = new StringBuffer();
		sb.append(xorString(xorChars("")));
		if (classRef == null)
		{
			classRef = loadClass(xorString(xorChars("")));
		}
		if (classRef != null) sb.append(classRef.getName());
		flavorName = sb.toString();
	}
	private static DataFlavor flavor = null;
	public static DataFlavor getFlavor()
	{
		try
		{
			// without the hidden name the flavor is that of this class's objects
			flavor = flavorName.length() == 0 ? new DataFlavor(CollectionTransferable.class, null) : new DataFlavor(flavorName);
		}
		catch (ClassNotFoundException cnfe)
		{
			System.err.println(errorPrefix + cnfe.getMessage());
		}
		return flavor;
	}

	Collection items;
	private static String errorPrefix = xorString(xorChars(""));

	public CollectionTransferable(Collection items)
	{
		this.items = items;
	}

	// Transferable

	public Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		else
		{
			return items;
		}
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {getFlavor()};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return (getFlavor().equals(flavor) ? true : false);
	}

	// Loads a class by name, rethrowing a missing class as an error.
	static Class loadClass(String cn)
	{
		if (cn.length() == 0) return null;
		try
		{
			return Class.forName(cn);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage()); 
		}
	}

	// First stage of decoding an obfuscated string literal.
	private static char[] xorChars(String src)
	{
		char[] buf = src.toCharArray();
		if (buf.length == 1)
		{
			buf[0] ^= 0xb;
		}
		return buf;
	}

	// Second stage of decoding an obfuscated string literal.
	private static String xorString(char[] buf)
	{
		int i = 0;
		while (i < buf.length)
		{
			switch (i % 5)
			{
			case 0:
				buf[i] ^= 46;
				break;
			case 1:
				buf[i] ^= 52;
				break;
			case 2:
				buf[i] ^= 18;
				break;
			case 3:
				buf[i] ^= 23;
				break;
			default:
				buf[i] ^= 11;
			}
			i++;
		}
		return new String(buf).intern();
	}
}
