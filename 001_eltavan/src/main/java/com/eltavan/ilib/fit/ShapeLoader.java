/*
 * Maps each resource name to a URL at construction and later reads a Molecule from that URL,
 * copying each atom's 3D x and y into a new 2D point. Names whose resource cannot be opened are
 * left out of the map rather than making the constructor fail.
 */
package com.eltavan.ilib.fit;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.io.readers.MoleculeReader;
import com.eltavan.ilib.options.Log;

/** Loads shape molecules from resources */

public class ShapeLoader {

	Hashtable urls = new Hashtable();

	public ShapeLoader() {
		Vector names = getResourceNames();
		for(int i=0; i<names.size(); i++) {
			try {
				// The key is the bare name, while the URL is opened for the name with strings[0]
				// appended.
				urls.put( names.elementAt(i), Log.getInstance().getResources().openURL(names.elementAt(i) + strings[0]));
			} catch (FileNotFoundException e) {
				// oh well
			}
		}
	}
	
	private Vector getResourceNames() {
		Vector results = new Vector();
		// Only one name is produced, taken from strings[1].
		results.add(new String(strings[1]));
		return results;
	}

	public Molecule load(String name) throws PathStateException {
		try {
			MoleculeReader reader = new MoleculeReader(false, false);
			// A name missing from the map gives a null URL, so openStream fails and the catch
			// below turns that into a PathStateException.
			URL url = (URL) urls.get(name);
			InputStream stream = url.openStream();
			BufferedReader buffer = new BufferedReader( new InputStreamReader( stream ) );
			Molecule m;
			try {
				m = reader.read(buffer);
			} finally {
				// Closing in finally releases the stream even when parsing throws.
				buffer.close();
			}
			Iterator i = m.atomIterator();
			while(i.hasNext()) {
				Atom a = (Atom) i.next();
				a.setPoint2d(new Vector2f(a.getPoint3d().x, a.getPoint3d().y));
				// A nonzero abort flag stops the loop, and the molecule is returned with only some
				// of its atoms converted.
				if(PathAbortException.abort != 0) { break; }
			}
			return m;
		} catch (Exception e) {
			throw new PathStateException();
		}
	}
	
	private static void desobf() {
		String[] d = new String[2];
		if(strings==null) {
			final String obf = "";
			char[] charray = obf.toCharArray();
			char[] array = charray;
			for(int j=0, len=array.length; j<len; j++) {
				charray[j] = (char) (array[j] ^ decryptionKey[j % decryptionKey.length]);
			}
			d[0] = (new String(charray)).intern();
			
			final String obf2 = "";
			charray = obf2.toCharArray();
			array = charray;
			for(int j=0, len=array.length; j<len; j++) {
				charray[j] = (char) (array[j] ^ decryptionKey[j % decryptionKey.length]);
			}
			d[1] = (new String(charray)).intern();
			strings = d;
		}
	}
	private static String[] strings;
	
	private static final int[] decryptionKey = {11, 53, 74, 116, 34};

	static {
		desobf();
	}

}
