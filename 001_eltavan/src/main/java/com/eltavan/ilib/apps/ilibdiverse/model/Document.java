package com.eltavan.ilib.apps.ilibdiverse.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.io.readers.MoleculeReader;
import com.eltavan.ilib.options.Log;

/** A session's document: the group of molecules read from a molfile or SD file. */
public class Document {

	private NodeGroup group = new NodeGroup();
	private File file = null;

	/** The molecules of the document. */
	public Vector getNodes() {
		return group.getMembers();
	}

	public File getFile() {
		return file;
	}

	/** Reads every molecule of the file into the document, in place of the ones it held. */
	public void read(File file) throws IOException {
		NodeGroup molecules = new NodeGroup();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			MoleculeReader reader = new MoleculeReader(false, false);
			for (Molecule molecule = reader.read(in); molecule != null; molecule = reader.read(in))
				molecules.add(molecule);
		}
		molecules.setName(file.getName());
		group = molecules;
		this.file = file;
		Log.info("Read " + getNodes().size() + " molecules from " + file);
		Log.getInstance().getController().refreshView();
	}

	/** Reads the document's file again. */
	public void reload() {
		if (file == null) return;
		try {
			read(file);
		} catch (IOException e) {
			Log.error(e.toString());
		}
	}

	public void clear() {
		group = new NodeGroup();
		file = null;
		Log.getInstance().getController().refreshView();
	}
}
