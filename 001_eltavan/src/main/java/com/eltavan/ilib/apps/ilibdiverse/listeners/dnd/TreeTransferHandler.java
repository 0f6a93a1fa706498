/*
 * Lets a JTree accept drops that carry either a collection or a single ListItem, in the flavors
 * that CollectionTransferable and NodeTransferable define. Accepted data goes to the settings
 * model fetched from the Log singleton. importData checks the collection flavor before the node
 * flavor. Its failure messages come from a table that is decoded once, when the class loads.
 */
package com.eltavan.ilib.apps.ilibdiverse.listeners.dnd;

import com.eltavan.ilib.apps.common.items.ListItem;
import com.eltavan.ilib.apps.ilibdiverse.settings.SettingsModel;
import com.eltavan.ilib.options.Log;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

// Imports dropped collections or nodes into the settings model.
public class TreeTransferHandler extends TransferHandler
{
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
	{
		// A null flavor array is refused instead of scanned.
		if (transferFlavors == null) return false;
		for (int index = 0; index < transferFlavors.length; index++)
		{
			if (CollectionTransferable.getFlavor().equals(transferFlavors[index])) return true;
			else if (NodeTransferable.getFlavor().equals(transferFlavors[index]))
			{
				return true;
			}
			if (NodeTransferable.dropInProgress) break;
		}
		return false;
	}

	public boolean importData(JComponent comp, Transferable transferable)
	{
		// Only JTree components are handled, and any other component imports nothing.
		if (!(comp instanceof JTree)) return false;
		try
		{
			if (transferable.isDataFlavorSupported(CollectionTransferable.getFlavor()))
			{
				// The transfer data is fetched twice, once for the null check and once for the
				// cast.
				if (transferable.getTransferData(CollectionTransferable.getFlavor()) == null)
				{
					return false;
				}
				Collection data = (Collection) transferable.getTransferData(CollectionTransferable.getFlavor());
				getSettingsModel().importItems(data);
				// When dropInProgress is set, a collection import does not return here and the
				// node flavor is also tried.
				if (!NodeTransferable.dropInProgress) return true;
			}
			if (transferable.isDataFlavorSupported(NodeTransferable.getFlavor()))
			{
				if (transferable.getTransferData(NodeTransferable.getFlavor()) == null)
				{
					return false;
				}
				ListItem data = (ListItem) transferable.getTransferData(NodeTransferable.getFlavor());
				getSettingsModel().importItem(data);
				return true;
			}
		}
		catch (UnsupportedFlavorException ufe)
		{
			// Both kinds of failure print a message and fall through to return false.
			System.err.println(errorMessages[0] + ufe.getLocalizedMessage());
		}
		catch (java.io.IOException ioe)
		{
			System.err.println(errorMessages[1] + ioe.getLocalizedMessage());			
		}
		return false;
	}

	private SettingsModel getSettingsModel()
	{
		return Log.getInstance().getSettingsModel();
	}

	private static String[] errorMessages;
	static
	{
		// decode the obfuscated message literals
		String[] messages = new String[] {"", ""};
		for (int n = 0; n < messages.length; n++)
		{
			char[] buf = messages[n].toCharArray();
			int i = 0;
			// This uses the same index-modulo-5 XOR scheme as the flavor literals, with its own
			// keys. Entry 0 prefixes flavor errors and entry 1 prefixes I/O errors.
			while (i < buf.length)
			{
				switch (i % 5)
				{
				case 0:
					buf[i] ^= 2;
					break;
				case 1:
					buf[i] ^= 76;
					break;
				case 2:
					buf[i] ^= 56;
					break;
				case 3:
					buf[i] ^= 119;
					break;
				default:
					buf[i] ^= 43;
				}
				i++;
			}
			messages[n] = new String(buf).intern();
		}
		errorMessages = messages;
	}
}
