/*
 * Declares an empty marker interface with no members.
 */
package com.eltavan.ilib.fit;

public interface Unfoldable {
}
