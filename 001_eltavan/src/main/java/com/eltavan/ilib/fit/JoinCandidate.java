package com.eltavan.ilib.fit;

import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.face.Face;

/**
 * A face that can join a canvas, with the atoms they share.
 */
public class JoinCandidate {
	private Face face;
	private Canvas canvas;
	private AtomList shared;

	public JoinCandidate(Face face, Canvas canvas) {
		this.face = face;
		this.canvas = canvas;
	}

	public JoinCandidate withResult(AtomList shared) {
		this.shared = shared;
		return this;
	}

	/** The number of shared atoms: 1 joins by rotation, 2 along the shared bond. */
	public int getKind() {
		return shared.size();
	}

	public Face getFace() {
		return face;
	}

	public Canvas getCanvas() {
		return canvas;
	}
}
