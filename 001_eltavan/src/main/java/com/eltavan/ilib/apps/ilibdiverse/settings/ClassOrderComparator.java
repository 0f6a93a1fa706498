/*
 * Orders Class objects by the order number that ElementBinding.getOrder reports for each, for use
 * as a Comparator. Both arguments must be assignable to a type that is loaded by name on first use
 * and cached in a static field; anything else raises ClassCastException.
 */
package com.eltavan.ilib.apps.ilibdiverse.settings;

import com.eltavan.ilib.base.binding.ElementBinding;
import com.eltavan.ilib.options.Log;

import java.util.Comparator;

public class ClassOrderComparator implements Comparator {
	/**
	 * Filled lazily by compare and shared by all instances. Nothing synchronizes it, so concurrent
	 * first calls may each load it.
	 */
	static Class comparableType;
	private static String messages[] = { decode(""), decode(""), decode("") };

	public int compare(Object a, Object b) {
		Class a1 = (Class) a;
		Class b1 = (Class) b;
		Class cls = comparableType == null ? comparableType = loadClass(messages[1]) : comparableType;
		if (cls.isAssignableFrom(a1)) {
			cls = comparableType == null ? comparableType = loadClass(messages[1]) : comparableType;
			if (cls.isAssignableFrom(b1))
				try {
					// Subtracts the order numbers: order 3 against order 5 gives -2, so the lower
					// order sorts first.
					return ElementBinding.getOrder(a1) - ElementBinding.getOrder(b1);
				}
				catch (RuntimeException ex) {
					// If getOrder throws, the warning is logged and control falls through to
					// return 0, which treats the pair as equal.
					Log.getInstance().getLogger().warning(messages[2]);
				}
			else {
					throw new ClassCastException(messages[0]);
				}
		}
		else {
			throw new ClassCastException(messages[0]);
		}
		return 0;
	}

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception) {
			// Converted to an Error, so a missing type surfaces from compare as
			// NoClassDefFoundError rather than as a checked exception.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	// XOR-decodes an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 62;
				break;
			}
			// Each char is XORed with a key chosen by its index mod 5, so running the routine on
			// its own output restores the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
