/*
 * Runs the reduction actions of a java_cup LR parser that builds a query pattern. Each action
 * reads values off the parser's symbol stack and combines them into PatternAtom, PatternBond,
 * Criterion, Filter or SearchCriteria objects. It returns a new Symbol that carries the result and
 * spans from the leftmost reduced symbol's left position to the rightmost one's right position.
 * Some actions also call the shared QueryParser builder (enterScope, exitScope, tagAll, attach),
 * so that builder sees these calls in the order the parser reduces. Error texts come from a static
 * table that is filled once, when the class loads.
 */
package com.eltavan.ilib.base.filter;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

class ParserActions {
	
	/**
	 * Receives the scope, tagging and attach calls made during reductions; it is set once in the
	 * constructor and shared by every action.
	 */
	private final QueryParser builder;
	
	ParserActions(QueryParser builder) {
		super();
		this.builder = builder;
	}
	
	/** Method with the actual generated action code. */
	public final Symbol executeAction(int act_num, lr_parser parser, Stack stack, int top) throws Exception {
		// The stack index top-0 is the rightmost symbol of the rule being reduced, and top-k lies
		// k symbols to its left. Each case reads only the positions it needs, and the rule's
		// length is implied by the deepest index used.
		switch(act_num) {
			
			case 0: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-1)).value;
				Symbol RESULT = new Symbol(0, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, s);
				// Ends the parse, so the parser returns this symbol as the final result instead of
				// reading more input.
				parser.done_parsing();
				return RESULT;
			}
	
			case 1: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				return new Symbol(11, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 2: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-2)).value; final PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-1)).value;
				final PatternAtom q = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				// append is called on the left atom and that same object s is returned as the
				// result, so the chain grows in place. For example, three atoms joined by two
				// bonds reduce into the first atom of the chain.
				s.append(b, q);
				return new Symbol(1, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 3: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				return new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 4: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-2)).value; final PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-1)).value;
				final PatternAtom q = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				s.append(b, q);
				return new Symbol(1, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 5: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-2)).value; final PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-1)).value;
				final PatternAtom q = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				s.append(b, q);
				return new Symbol(1, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 6: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				return new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 7: {
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-0)).value;
				return new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 8: {
				// This rule has five symbols, and only the values at top-4, top-2 and top-1 are
				// read. The symbols at top-3 and top-0 serve only to set the span.
				final PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-4)).value; final PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-2)).value;
				final PatternAtom q = (PatternAtom) ((Symbol)stack.elementAt(top-1)).value;
				s.append(b, q);
				return new Symbol(9, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 9: {
				PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-2)).value; PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-1)).value;
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				// Hands the atom, bond and integer to the builder, and s is then passed on
				// unchanged as the result.
				builder.attach(s, b, i);
				return new Symbol(9, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 10: {
				// The rule here is empty, so the symbol gets zero width: both its left and right
				// are the right position of the symbol just before it. Its value is null and it
				// matters only for the enterScope call it triggers.
				builder.enterScope();
				return new Symbol(12, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, (Object) null);
			}
	
			case 11: {
				PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-2)).value; PatternAtom    q = (PatternAtom) ((Symbol)stack.elementAt(top-1)).value;
				// The builder's scope is left here, and the result is q (top-1) rather than s. The
				// span starts at top-3, one symbol before s.
				builder.exitScope();
				return new Symbol(9, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, q);
			}
	
			case 12: {
				PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-4)).value; PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-2)).value;
				final PatternAtom q = (PatternAtom) ((Symbol)stack.elementAt(top-1)).value;
				s.append(b, q);
				return new Symbol(3, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 13: {
				PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-4)).value; PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-2)).value;
				final PatternAtom q = (PatternAtom) ((Symbol)stack.elementAt(top-1)).value;
				s.append(b, q);
				return new Symbol(3, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 14: {
				final Criterion f = (Criterion) ((Symbol)stack.elementAt(top-0)).value;
				final PatternAtom s = new PatternAtom(f);
				// Every new atom built from a criterion is passed to the builder's tagAll, both
				// here and in the next case.
				builder.tagAll(s);
				return new Symbol(2, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 15: {
				// The criterion sits at top-1 between two outer symbols, and the span covers all
				// three.
				final Criterion f = (Criterion) ((Symbol)stack.elementAt(top-1)).value;
				final PatternAtom s = new PatternAtom(f);
				builder.tagAll(s);
				return new Symbol(2, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 16: {
				PatternAtom s = (PatternAtom) ((Symbol)stack.elementAt(top-2)).value; PatternBond b = (PatternBond) ((Symbol)stack.elementAt(top-1)).value;
				Integer iii = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				builder.attach(s, b, iii);
				return new Symbol(2, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 17: {
				final String s_0 = (String) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria(s_0);
				return new Symbol(6, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 18: {
				final Filter e = (Filter) ((Symbol)stack.elementAt(top-0)).value;
				final PatternBond b = new PatternBond(e);
				return new Symbol(4, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, b);
			}
	
			case 19: {
				final Filter e = (Filter) ((Symbol)stack.elementAt(top-0)).value;
				final NotFilter q = new NotFilter(e);
				// The span starts at top-1, the symbol before the negated filter, so the result
				// covers that symbol as well.
				return new Symbol(10, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, q);
			}
	
			case 20: {
				final Filter e1 = (Filter) ((Symbol)stack.elementAt(top-2)).value;
				final Filter e2 = (Filter) ((Symbol)stack.elementAt(top-0)).value;
				final AndFilter j = new AndFilter(e1, e2);
				return new Symbol(10, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, j);
			}
	
			case 21: {
				final Filter e1 = (Filter) ((Symbol)stack.elementAt(top-2)).value;
				final Filter e2 = (Filter) ((Symbol)stack.elementAt(top-0)).value;
				final AndFilter j = new AndFilter(e1, e2);
				return new Symbol(10, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, j);
			}
	
			case 22: {
				final Filter e1 = (Filter) ((Symbol)stack.elementAt(top-2)).value;
				final Filter e2 = (Filter) ((Symbol)stack.elementAt(top-0)).value;
				final OrFilter k = new OrFilter(e1, e2);
				return new Symbol(10, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, k);
			}
	
			case 23: {
				final Character c = (Character) ((Symbol)stack.elementAt(top-0)).value;
				final BondSymbolFilter h = new BondSymbolFilter(c);
				return new Symbol(10, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, h);
			}
	
			case 24: {
				// This is an empty rule that stands in for a bond with no written symbol, using
				// the space character. Like case 10, it gets zero width at the right position of
				// the preceding symbol.
				final BondSymbolFilter h = new BondSymbolFilter(' ');
				return new Symbol(10, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, h);
			}
	
			case 25: {
				final Criterion f1 = (Criterion) ((Symbol)stack.elementAt(top-2)).value;
				final Criterion f2 = (Criterion) ((Symbol)stack.elementAt(top-0)).value;
				final AndCriterion e = new AndCriterion(f1, f2);
				return new Symbol(5, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, e);
			}
	
			case 26: {
				final Criterion f1 = (Criterion) ((Symbol)stack.elementAt(top-2)).value;
				final Criterion f2 = (Criterion) ((Symbol)stack.elementAt(top-0)).value;
				final AndCriterion e = new AndCriterion(f1, f2);
				return new Symbol(5, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, e);
			}
	
			case 27: {
				final Criterion f1 = (Criterion) ((Symbol)stack.elementAt(top-2)).value;
				final Criterion f2 = (Criterion) ((Symbol)stack.elementAt(top-0)).value;
				final OrCriterion r = new OrCriterion(f1, f2);
				return new Symbol(5, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, r);
			}
	
			case 28: {
				final Criterion f = (Criterion) ((Symbol)stack.elementAt(top-0)).value;
				final NotCriterion p = new NotCriterion(f);
				// The span includes the symbol before the negated criterion, as in case 19.
				return new Symbol(5, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, p);
			}
	
			case 29: {
				final SearchCriteria d = (SearchCriteria) ((Symbol)stack.elementAt(top-0)).value;
				return new Symbol(5, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, d);
			}
	
			case 30: {
				final PatternAtom e = (PatternAtom) ((Symbol)stack.elementAt(top-1)).value;
				final NestedPatternCriterion f = new NestedPatternCriterion(e);
				// The atom at top-1 is wrapped so that it can be used as a single criterion, and
				// the span covers the symbols on both sides of it.
				return new Symbol(5, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, f);
			}
	
			case 31: {
				final SearchCriteria cc1 = (SearchCriteria) ((Symbol)stack.elementAt(top-1)).value;
				// This is the right position of the last symbol. It is kept so that a failed merge
				// is reported at the end of this rule.
				final int i2 = ((Symbol)stack.elementAt(top-0)).right;
				final SearchCriteria cc2 = (SearchCriteria) ((Symbol)stack.elementAt(top-0)).value;
				// merge is called on the rightmost criteria with the one to its left as the
				// argument. A null result means the two cannot be combined, and parsing stops with
				// a SyntaxException.
				SearchCriteria s = cc2.merge(cc1);
				if (s == null) throw new SyntaxException(errorMessages[1], i2);
				return new Symbol(7, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 32: {
				final SearchCriteria c = (SearchCriteria) ((Symbol)stack.elementAt(top-0)).value;
				return new Symbol(7, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, c);
			}
	
			case 33: {
				final String s_0 = (String) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria(s_0);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 34: {
				final Integer i_0 = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria(i_0.intValue());
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 35: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				// Cases 35 to 41 each start from an empty SearchCriteria and set the one property
				// named by the with method to the integer at top-0.
				final SearchCriteria s = new SearchCriteria().withCharge(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 36: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria().withHydrogenCount(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 37: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria().withDegree(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 38: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria().withRingCount(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 39: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria().withRingSize(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 40: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria().withValence(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			case 41: {
				final Integer i = (Integer) ((Symbol)stack.elementAt(top-0)).value;
				final SearchCriteria s = new SearchCriteria().withConnectivity(i);
				return new Symbol(8, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, s);
			}
	
			default:
				// Any action number outside 0 to 41 has no rule, so it fails with a plain
				// Exception.
				throw new Exception(errorMessages[0]);
		}
	}

	/**
	 * The table is indexed by fixed slots: slot 0 is used for an unknown action number and slot 1
	 * for a failed merge in case 31.
	 */
	private static String[] errorMessages;

	static {
		// The array is filled completely before it is assigned to the static field, so
		// errorMessages is never seen half built.
		String[] messages = new String[2];
		messages[0] = decode("");
		messages[1] = decode("");
		errorMessages = messages;
	}

	/** XOR-decodes an encoded message literal. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats with period 5 over the character index. For example, index 7 gives 7
			// % 5 = 2, which selects key 44. Because XOR undoes itself, applying the same keys
			// twice gives back the input.
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
