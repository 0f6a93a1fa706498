package com.eltavan.ilib.view;

import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.fit.LabelOptions;
import com.eltavan.ilib.fit.PathAbortException;
import com.eltavan.ilib.options.Log;

import javax.swing.SwingUtilities;

public class RenderThread extends Thread {

	private static String tag;
	ViewPanel view;
	LabelOptions request;
	
	static {
		char[] chars = "".toCharArray();
		for (int i=0; i<chars.length; i++) {
			chars[i] ^= mask(i);
		}
		String text = new String(chars);
		tag = text.intern();
	}

	// Per-position XOR mask of the encoded strings
	private static char mask(int i) {
		switch (i % 5) {
			case 0: return 63;
			case 1: return 3;
			case 2: return 108;
			case 3: return 97;
			default: return 97;
		}
	}

	public RenderThread(ViewPanel view, LabelOptions request) {
		this.view = view;
		this.request = request;
	}

	public void run() {
		try {
			Log.d(tag);
			// one read of the scene, which the event thread may clear meanwhile
			NodeGroup scene = view.getScene();
			if (scene != null) {
				scene.layoutWith(request);
			}
			finish(false);
		} catch (PathAbortException ex) {
			finish(true);
		}
	}

	// the panel takes the result on the event thread
	private void finish(final boolean failed) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { view.onLoadFinished(RenderThread.this, failed); }
		});
	}
	
}
