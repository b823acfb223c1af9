/*
 * One shared, writable default colour for new text runs; it is 0 until some code assigns it.
 */
package com.calnodor;

/**
 * Values a new text run starts with before it is configured.
 */
public final class Defaults {

	public static int textColor;

}
