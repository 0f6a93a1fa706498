/*
 * Filters file names by suffix, ignoring case: extensions are lower-cased into a copied array at
 * construction, and each name is lower-cased before the test.
 */
package com.eltavan.ilib.ui.dialog;

import java.io.File;
import java.io.FilenameFilter;

public class ExtensionFilter implements FilenameFilter 
{
	String[] extensions;
	
	public ExtensionFilter(String[] extensions)
	{
		this.extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++)
		{
			this.extensions[i] = extensions[i].toLowerCase();
			
			if (ContentDialog.stopFlag != 0)
				break;
		}
	}
	
	public boolean accept(File dir, String name)
	{
		for (int i = 0; i < extensions.length; i++)
		{
			if (name.toLowerCase().endsWith(extensions[i]))
				return true;
			
			if (ContentDialog.stopFlag != 0)
				break;
		}
		
		// An empty extension list reaches here at once, so such a filter rejects every name.
		return false;
	}
}
