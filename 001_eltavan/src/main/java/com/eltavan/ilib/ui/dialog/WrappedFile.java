package com.eltavan.ilib.ui.dialog;

import com.eltavan.text.FileUtils;

import java.io.File;
import java.io.IOException;

/** 
 * A WrappedFile is a File object that wraps another File. It is constructed from a File
 * rather than a path String; its own path is taken from FileUtils.canonical, while the
 * absolute path and the hidden state come from the wrapped File.
 * 
 *
 */

public class WrappedFile extends File 
{
	private File file;
	
	/**
	 * Constructs a WrappedFile object from an existing File.
	 * @param file The File to wrap
	 */
	public WrappedFile(File file) throws IOException
	{
		super(FileUtils.canonical(file).getAbsolutePath());
		this.file = file;
	}
	
	/**
	 * Get the absolute path to the file specified by this WrappedFile.
	 * @return The absolute path to this WrappedFile.
	 */
	public String getAbsolutePath()
	{
		return file.getAbsolutePath();
	}
	
	/**
	 * Test for sameness. Only another WrappedFile can be equal, and then only if
	 * super.equals agrees.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof WrappedFile)
			return super.equals(o);
		else
			return false;
	}
	
	/**
	 * Test if this WrappedFile is hidden, from the actual wrapped File object.
	 */
	public boolean isHidden()
	{
		return file.isHidden();
	}
}
