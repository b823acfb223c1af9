/*
 * Holds a zero-length palette, so indexing it throws ArrayIndexOutOfBoundsException.
 */
package com.Game._Android.data;

/**
 * EffectManager keeps colorPalette as its frameTable but indexes nothing in it, so it is empty.
 */
public interface PaletteTables {
	public static final int[] colorPalette = {};
}
