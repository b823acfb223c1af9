/*
 * Restores RenderUtil's viewport offset and size from two packed int arrays and resets cursor;
 * clearSaved drops the arrays, so they must be set again before restoreViewport runs.
 */
package com.vallenor;

public final class CameraState implements Constants {

	static int[] packedOffsets;
	static int[] packedBounds;
	public static int cursor;

	public static void clearSaved() {
		packedOffsets = null;
		packedBounds = null;
	}

	public static void restoreViewport() {
		// The high 16 bits hold x or width and the low 16 bits hold y or height; the short casts
		// keep the sign, so 0x0010FFFF gives 16 and -1.
		RenderUtil.offsetX = (short) (packedOffsets[0] >> 16);
		RenderUtil.offsetY = (short) (packedOffsets[0]);
		RenderUtil.screenWidth = (short) (packedBounds[0] >> 16);
		RenderUtil.screenHeight = (short) (packedBounds[0]);
		cursor = 0;
	}
}
