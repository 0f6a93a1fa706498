package com.eltavan.ilib.fit;

import java.util.Random;
import java.util.Vector;

import javax.vecmath.Vector2f;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.GeometryUtils;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.text.Permutations;

/**
 * Lays out a ring system from scratch when no stored shape is at hand. The
 * atoms start on a circle, in their own order and then in shuffled orders,
 * and are relaxed so that bonded atoms lie one bond length (1.5) apart,
 * atoms two bonds apart at about 120 degrees and all others no closer than
 * that; the start that relaxes best is kept.
 */
public class Star {
	private static final float BOND = 1.5f;
	private static final float SECOND = 2.6f;
	private static final int TRIALS = 12;

	private Molecule skeleton;
	private SearchState state;

	public Star(Molecule skeleton, SearchState state) {
		this.skeleton = skeleton;
		this.state = state;
	}

	public Star run(long seed) throws PathAbortException {
		Vector atoms = skeleton.getAtoms();
		int n = atoms.size();
		if (n == 0) return this;
		int[][] hops = new int[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				hops[i][j] = (i == j) ? 0 : ((Atom) atoms.elementAt(i)).getBondTo((Atom) atoms.elementAt(j)) != null ? 1 : 3;
			}
		}
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				for (int k = 0; k < n; k++)
					if (hops[j][i] == 1 && hops[i][k] == 1 && j != k && hops[j][k] > 2) hops[j][k] = 2;
		Random random = new Random(seed);
		float[][] best = null;
		float bestEnergy = Float.MAX_VALUE;
		for (int t = 0; t < TRIALS; t++) {
			int[] order = (t == 0) ? new Permutations(n).nextPermutation() : new Permutations(n).shuffle(seed + t);
			float[][] p = relax(order, hops, random);
			float e = energy(p, hops);
			if (e < bestEnergy) {
				bestEnergy = e;
				best = p;
			}
			if (PathAbortException.abort != 0) throw new PathAbortException();
		}
		for (int i = 0; i < n; i++) {
			((Atom) atoms.elementAt(i)).setPosition(new Vector2f(best[i][0], best[i][1]));
		}
		return this;
	}

	private float[][] relax(int[] order, int[][] hops, Random random) {
		int n = order.length;
		float radius = n < 3 ? BOND : GeometryUtils.circumradius(n, BOND).floatValue();
		float[][] p = new float[n][2];
		for (int i = 0; i < n; i++) {
			double a = 2 * Math.PI * order[i] / n;
			p[i][0] = (float) (radius * Math.cos(a));
			p[i][1] = (float) (radius * Math.sin(a));
		}
		int rounds = 2 * state.getLimit();
		for (int round = 0; round < rounds; round++) {
			float rate = 0.5f * (1f - round / (float) rounds) + 0.05f;
			for (int i = 0; i < n; i++) {
				for (int j = i + 1; j < n; j++) {
					float dx = p[j][0] - p[i][0], dy = p[j][1] - p[i][1];
					float d = (float) Math.sqrt(dx * dx + dy * dy);
					if (d < 1e-4f) { dx = random.nextFloat() - 0.5f; dy = random.nextFloat() - 0.5f; d = 1e-4f; }
					if (hops[i][j] > 2 && d >= SECOND) continue;
					// bonds pull hardest; in the last rounds the other pairs only keep apart
					float target = hops[i][j] == 1 ? BOND : SECOND;
					float weight = hops[i][j] == 1 ? 1f : (round < rounds * 3 / 4) ? 0.2f : (d < BOND ? 0.2f : 0f);
					float f = weight * rate * (d - target) / d / 2f;
					p[i][0] += f * dx; p[i][1] += f * dy;
					p[j][0] -= f * dx; p[j][1] -= f * dy;
				}
			}
		}
		return p;
	}

	// how far bonds are from their length, and atoms closer than a bond length to each other
	private static float energy(float[][] p, int[][] hops) {
		float e = 0;
		for (int i = 0; i < p.length; i++) {
			for (int j = i + 1; j < p.length; j++) {
				float d = (float) Math.hypot(p[j][0] - p[i][0], p[j][1] - p[i][1]);
				if (hops[i][j] == 1) e += (d - BOND) * (d - BOND);
				else if (d < BOND) e += (BOND - d) * (BOND - d);
			}
		}
		return e;
	}
}
