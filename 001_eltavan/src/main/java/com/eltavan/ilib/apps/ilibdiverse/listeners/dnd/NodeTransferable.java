/*
 * Wraps a single ListItem so it can travel in a drag-and-drop transfer under one data flavor. A
 * static initializer builds the flavor's name from a decoded prefix followed by the name of a
 * class that is loaded from a second decoded literal. getFlavor builds a new DataFlavor from that
 * name on each call, and the transfer methods accept only a flavor equal to it. The public
 * dropInProgress flag is read and written by the tree drop listener and the transfer handler.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners.dnd;

import com.eltavan.ilib.apps.common.items.ListItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * In order to support drag and drop, we need a dataflavor.
 */
public class NodeTransferable implements Transferable {

	public static final String flavorName;
	static Class classRef;
	static
	{
		StringBuffer sb = new StringBuffer();
		// decode the obfuscated prefix literal
		char[] prefix = "".toCharArray();
		int i = 0;
		// Each character is XORed with one of five keys chosen by its index modulo 5, so indexes 0
		// and 5 share a key.
		while (i < prefix.length)
		{
			switch (i % 5)
			{
			case 0:
				prefix[i] ^= 78;
				break;
			case 1:
				prefix[i] ^= 34;
				break;
			case 2:
				prefix[i] ^= 39;
				break;
			case 3:
				prefix[i] ^= 86;
				break;
			default:
				prefix[i] ^= 106;
			}
			i++;
		}
		sb.append(new String(prefix).intern());
		if (classRef == null)
		{
			// decode the obfuscated class name literal
			char[] className = "".toCharArray();
			int j = 0;
			while (j < className.length)
			{
				switch (j % 5)
				{
				case 0:
					className[j] ^= 78;
					break;
				case 1:
					className[j] ^= 34;
					break;
				case 2:
					className[j] ^= 39;
					break;
				case 3:
					className[j] ^= 86;
					break;
				default:
					className[j] ^= 106;
				}
				j++;
			}
			classRef = loadClass(new String(className).intern());
		}
		// When no class was loaded, flavorName holds only the decoded prefix.
		if (classRef != null) sb.append(classRef.getName());
		flavorName = sb.toString();
	}
	private static DataFlavor flavor = null;
	public static DataFlavor getFlavor()
	{

		try
		{
			// without the hidden name the flavor is that of this class's objects
			flavor = flavorName.length() == 0 ? new DataFlavor(NodeTransferable.class, null) : new DataFlavor(flavorName);
		}
		catch (ClassNotFoundException cnfe)
		{
			// A bad name only prints the message. The method then returns the flavor stored by the
			// last successful call, or null if no call has succeeded.
			System.err.println(cnfe.getMessage());

		}

		return flavor;
	}

	ListItem node;
	public static boolean dropInProgress = false;

	public NodeTransferable(ListItem node)
	{
		this.node = node;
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
			return node;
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
}
