/*
 * Holds one static Vector of strings that is visible only within its package.
 */
package com.VelmeTec.jsr82;

import java.util.Vector;

public final class StringListHolder {
	static Vector< String > items;
}
