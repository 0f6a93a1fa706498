/*
 * Tests the substructure pattern language. It checks parsing into node graphs, the scanner's end
 * of input, matching against single molecules and groups of them, pairing pattern bonds with
 * molecule bonds, atom property criteria, and equality of negated filters. The molecule helper
 * builds flat chains or rings, SubstructureQuery parses patterns, and getSequence exposes a
 * pattern's node graph. One test sets the static SyntaxException.stopped flag and clears it in a
 * finally block, so the flag does not leak into other tests.
 */
package com.eltavan.ilib.base.filter;

import static org.junit.jupiter.api.Assertions.*;

import com.eltavan.ilib.base.Atom;
import com.eltavan.ilib.base.AtomList;
import com.eltavan.ilib.base.BaseException;
import com.eltavan.ilib.base.Graph;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.base.kekule.GraphMatcher;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class QueryTest {

	/** A flat molecule of the given symbols bonded in a chain (closed to a ring when ring), with the given bond orders. */
	static Molecule molecule(boolean ring, String symbols, int... orders) throws BaseException {
		// Symbols are split on single spaces. orders[i − 1] gives the bond from atom i − 1 to atom
		// i, and orders[length − 1] gives the closing bond, so a ring needs one order for each
		// atom. With no orders given, every bond is single.
		String[] s = symbols.split(" ");
		Atom[] a = new Atom[s.length];
		for (int i = 0; i < a.length; i++) {
			a[i] = new Atom(s[i]);
			a[i].setPosition((float) Math.cos(i), (float) Math.sin(i), 0);
			if (i > 0) a[i - 1].addBond(a[i], orders.length > 0 ? orders[i - 1] : 1);
		}
		if (ring) a[a.length - 1].addBond(a[0], orders.length > 0 ? orders[a.length - 1] : 1);
		return new Molecule(a[0]);
	}

	/** [node count, bond count, highest degree] of a parsed pattern */
	static int[] shape(String pattern) throws SyntaxException {
		// Each bond appears in the items of both of its nodes, so items / 2 counts the bonds. For
		// "CCO", the items 1 + 2 + 1 = 4 give 2 bonds and a highest degree of 2.
		Vector nodes = new Vector(new SubstructureQuery(pattern).getSequence().getBranches());
		int items = 0, degree = 0;
		for (Object o : nodes) {
			items += ((Graph) o).items.size();
			degree = Math.max(degree, ((Graph) o).items.size());
		}
		return new int[] { nodes.size(), items / 2, degree };
	}

	@Test
	void parsesEachConstruct() throws SyntaxException {
		assertArrayEquals(new int[] { 3, 2, 2 }, shape("CCO"), "a chain of element symbols");
		assertArrayEquals(new int[] { 1, 0, 0 }, shape("[N+;H1,#8]"), "a bracket atom with attributes");
		assertArrayEquals(new int[] { 4, 3, 3 }, shape("CC(C)O"), "a branch");
		// The ring label adds a sixth bond, so each of the six nodes has degree 2.
		assertArrayEquals(new int[] { 6, 6, 2 }, shape("C1CCCCC=1"), "a ring closure");
		assertArrayEquals(new int[] { 2, 1, 1 }, shape("[!C;R1]!=,#[C&D2]"), "NOT, AND and OR on atoms and bonds");
		assertArrayEquals(new int[] { 2, 1, 1 }, shape("[$(C(O)O)]N"), "a nested pattern is one atom");
		// Each of these inputs, from the empty pattern to an unclosed bracket, must be rejected
		// when the query is built.
		for (String bad : new String[] { "", "C(", "C1CC", "[CC]", "[H1H2]", "C.C", "[C" }) {
			assertThrows(SyntaxException.class, () -> new SubstructureQuery(bad), bad);
		}
	}

	@Test
	void scansToTheEndAfterALineBreakAtTheEndOfTheInput() throws Exception {
		// A single atom is followed by a carriage return at the very end of the input.
		Lexer lexer = new Lexer(new StringReader("C\r"));
		assertEquals(24, lexer.next_token().sym);
		// Each of four further calls must return 0, so the scanner keeps reporting the end of the
		// input after the trailing line break.
		for (int i = 0; i < 4; i++) {
			assertEquals(0, lexer.next_token().sym, "end of input, call " + i);
		}
	}

	@Test
	void findsTheMoleculesThatHoldAPattern() throws Exception {
		Molecule cyclohexane = molecule(true, "C C C C C C"), hexane = molecule(false, "C C C C C C");
		SubstructureQuery ring = new SubstructureQuery("C1CCCCC1");
		assertTrue(ring.matches(cyclohexane));
		assertFalse(ring.matches(hexane));
		assertEquals(1, ring.matchMolecule(cyclohexane).groupCount());
		// A failed match gives null, not an empty result.
		assertNull(ring.matchMolecule(hexane));

		// The alternating orders 2, 1 form a Kekulé ring. perceiveAromaticity returns the
		// molecule, so the call can be chained.
		Molecule pyridine = molecule(true, "N C C C C C", 2, 1, 2, 1, 2, 1).perceiveAromaticity();
		Molecule benzene = molecule(true, "C C C C C C", 2, 1, 2, 1, 2, 1).perceiveAromaticity();
		// Lower-case symbols ask for aromatic atoms, and ':' asks for an aromatic bond. Benzene
		// has no aromatic nitrogen, so the pattern fails on it.
		SubstructureQuery aromatic = new SubstructureQuery("n1cc:ccc1");
		assertTrue(aromatic.matches(pyridine));
		assertFalse(aromatic.matches(benzene));
		assertFalse(new SubstructureQuery("N1CCCCC1").matches(pyridine), "upper case is not aromatic");
	}

	@Test
	void combinesAtomAndBondTests() throws Exception {
		Molecule acetaldehyde = molecule(false, "C C O", 1, 2);
		// In C-C=O only the first carbon lacks a double bond to O, so it is the only group, and it
		// is firstAtom.
		Vector methyl = new SubstructureQuery("[C;!$(C=O)]").matchMolecule(acetaldehyde).resolveGroups();
		assertEquals(1, methyl.size());
		assertSame(acetaldehyde.firstAtom, ((AtomList) methyl.get(0)).getElement(0));
		assertTrue(new SubstructureQuery("C=,#O").matches(acetaldehyde));
		assertFalse(new SubstructureQuery("C-O").matches(acetaldehyde));
		assertFalse(new SubstructureQuery("CO").matches(acetaldehyde), "no symbol: a single or aromatic bond");
		assertTrue(new SubstructureQuery("C~O").matches(acetaldehyde));
		// An N or C atom joined to a C by any bond except a double one matches the single C-C
		// bond.
		assertTrue(new SubstructureQuery("[N,C]!=C").matches(acetaldehyde));
	}

	@Test
	void collectsTheGroupsOfSeveralMolecules() throws Exception {
		NodeGroup group = new NodeGroup(molecule(false, "C C C"));
		group.getMembers().add(molecule(false, "O C"));
		group.getMembers().add(molecule(false, "C C C C"));
		Vector found = new SubstructureQuery("CCC").matchGroup(group).resolveGroups();
		// distinct compares atom sets, so three distinct sets mean no unordered match is returned
		// twice.
		assertEquals(3, found.size(), "one group in propane, two in butane, each found in both directions");
		HashSet distinct = new HashSet();
		for (Iterator i = found.iterator(); i.hasNext();) {
			AtomList g = (AtomList) i.next();
			assertEquals(3, g.size());
			distinct.add(new HashSet(g.getElements()));
		}
		assertEquals(3, distinct.size());

		// a stop keeps the matches of the first molecule, once
		SubstructureQuery chain = new SubstructureQuery("CCC");
		// With the stop flag set, only the first molecule's matches are kept. When the first
		// molecule has none, the result is null, even if a later member would match.
		SyntaxException.stopped = true;
		try {
			assertEquals(1, chain.matchGroup(group).resolveGroups().size());
			NodeGroup none = new NodeGroup(molecule(false, "O C"));
			none.getMembers().add(molecule(false, "C C C"));
			assertNull(chain.matchGroup(none));
		} finally {
			// Clears the static flag so later tests match every member.
			SyntaxException.stopped = false;
		}
	}

	@Test
	void pairsPatternBondsWithMoleculeBonds() throws Exception {
		Molecule propane = molecule(false, "C C C");
		// Matches the pattern's sequence against the graph reachable from propane's first atom.
		// The solution and structure counts are pinned for each pattern.
		GraphMatcher counter = new GraphMatcher(new SubstructureQuery("CC").getSequence(), propane.firstAtom);
		assertEquals(2, counter.getSolutions().size(), "one solution a bond");
		assertEquals(2, counter.getStructureCount());
		counter = new GraphMatcher(new SubstructureQuery("CCC").getSequence(), propane.firstAtom);
		assertEquals(2, counter.getSolutions().size(), "the two directions, each once");
		assertEquals(3, counter.getStructureCount());
		assertEquals(1, new GraphMatcher(new SubstructureQuery("CCO").getSequence(), propane.firstAtom).getStructureCount());
		// The ring pattern runs against an open six-chain, which has five bonds.
		counter = new GraphMatcher(new SubstructureQuery("C1CCCCC1").getSequence(), molecule(false, "C C C C C C").firstAtom);
		assertEquals(12, counter.getSolutions().size(), "a larger pattern: its matches on all five bonds, each once");
		assertEquals(6, counter.getStructureCount());
	}

	@Test
	void testsAtomProperties() throws Exception {
		Molecule naphthalene = molecule(true, "C C C C C C C C C C");
		Atom fused = naphthalene.firstAtom, outer = fused.getNeighbor(0);
		// The extra bond from the first atom to the atom at index 5 splits the ten-ring into two
		// fused six-rings. outer lies in only one of them.
		fused.addBond((Atom) naphthalene.getAtoms().get(5), 1);
		Atom nitrogen = new Atom("N");
		nitrogen.setCharge(1);

		// 7 is nitrogen's atomic number.
		assertTrue(new SearchCriteria(7).matches(nitrogen), "element by number");
		assertFalse(new SearchCriteria("C").matches(nitrogen));
		assertFalse(new SearchCriteria("n").matches(nitrogen), "lower case only for aromatic atoms");
		assertTrue(new SearchCriteria().withCharge(1).matches(nitrogen));
		assertFalse(new SearchCriteria().withCharge(-1).matches(nitrogen));
		assertTrue(new SearchCriteria().withRingCount(2).matches(fused, naphthalene), "in two rings");
		assertFalse(new SearchCriteria().withRingCount(2).matches(outer, naphthalene));
		assertTrue(new SearchCriteria().withRingSize(6).matches(outer, naphthalene), "smallest ring of six");
		assertFalse(new SearchCriteria().withRingSize(5).matches(outer, naphthalene));
		assertFalse(new SearchCriteria().withRingSize(6).matches(nitrogen, new Molecule(nitrogen)), "in no ring");

		assertNull(new SearchCriteria("C").merge(new SearchCriteria("N")));
		assertNull(new SearchCriteria().withDegree(2).merge(new SearchCriteria().withDegree(3)));
		// Conflicting criteria merge to null. Compatible criteria combine, so merged asks for a
		// carbon of degree 3: fused has three neighbours and outer has two.
		SearchCriteria merged = new SearchCriteria("C").merge(new SearchCriteria().withDegree(3));
		assertTrue(merged.matches(fused));
		assertFalse(merged.matches(outer));

		assertEquals(new SearchCriteria("C"), new SearchCriteria("C"));
		assertNotEquals(new SearchCriteria("C"), new SearchCriteria("N"));
		assertNotEquals(new SearchCriteria("C"), new SearchCriteria("c"), "aromatic or not");
	}

	@Test
	void equalNegationsAreOneKey() {
		// Two NotFilters around the same filter must be equal and share a hash code, or the second
		// one would not be found in the set.
		Filter bond = new BondSymbolFilter('=');
		HashSet set = new HashSet();
		set.add(new NotFilter(bond));
		assertTrue(set.contains(new NotFilter(bond)));
	}
}
