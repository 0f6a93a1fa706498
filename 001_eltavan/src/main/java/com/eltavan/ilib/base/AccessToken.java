/*
 * An empty class whose only shown use is as the parameter type of KeyComparator's constructor.
 */
package com.eltavan.ilib.base;

class AccessToken {
	}
