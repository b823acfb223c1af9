/*
 * Maps each camera mode flag to the heading it starts with.
 */
package com.Game._Android.data;

/**
 * Camera headings for CameraTracker, indexed by its mode (1, 2, 4 or 8), in 256 units a turn:
 * the headings CameraTracker.start gives each mode (1: 192, 2: 0, 4: 64, 8: 128), as bytes.
 */
public interface ByteData {
	/**
	 * Indices 0, 3, 5, 6 and 7 are not modes and hold 0. The casts store 192 and 128 as -64 and
	 * -128.
	 */
	public static final byte[] byteTable = { 0, (byte) 192, 0, 0, 64, 0, 0, 0, (byte) 128 };
}
