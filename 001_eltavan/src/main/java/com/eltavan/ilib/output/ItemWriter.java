package com.eltavan.ilib.output;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import com.eltavan.ilib.base.NodeGroup;

/** Where a run writes the groups it keeps. */
public interface ItemWriter {
	void addItem(NodeGroup nodes) throws OutputException;

	/** The groups not yet written out. */
	Vector getPending();

	/** The groups written. */
	Vector getResults();

	void clearResults();

	void flush();

	/** The file written to, or null. */
	File getFile();

	String getLabel();

	void close() throws IOException;
}
