/*
 * Records screen rectangles as five shorts each (tag, left, top, right, bottom), shifted by
 * RenderUtil's current offset when added. Points are hit-tested against them newest first, so a
 * later quad wins over an earlier one. reset zeroes the array for reuse; release drops it.
 */
package com.vallenor;

public final class QuadBuffer implements Constants {

	protected short[] vertices;
	protected int writeIndex;

	public QuadBuffer(int capacity) {
		// Each quad takes five shorts; adding more than capacity quads throws
		// ArrayIndexOutOfBoundsException.
		vertices = new short[capacity * 5];
		writeIndex = 0;
	}

	/**
	 * Searches the quads from last to first. Returns the matching entry's array
	 * position plus one in the high half and its tag in the low half, or -1.
	 */
	public static int findQuadAt(QuadBuffer buf, int x, int y) {
		if (buf == null)
			return -1;
		short[] d = buf.vertices;
		int count = buf.writeIndex / 5;
		int base = (0 + count - 1) * 5;
		for (int i = (0 + count - 1); i >= 0; i--, base -= 5) {
			// Edges are half-open: a quad added at 10,10 with size 5 covers 10 to 14 on each axis,
			// so x 15 misses it.
			if (x >= d[base + 1] && x < d[base + 3] && y >= d[base + 2] && y < d[base + 4]) {
				return (base + 1 & 0xFFFF) << 16 | d[base] & 0xFFFF;
			}
		}
		return -1;
	}

	public static void release(QuadBuffer buf) {
		if (buf != null) {
			buf.vertices = null;
		}
	}

	public static void addQuad(QuadBuffer buf, int tag, int x, int y, int w, int h) {
		if (buf == null)
			return;
		short[] d = buf.vertices;
		int ax = RenderUtil.offsetX + x;
		int ay = RenderUtil.offsetY + y;
		d[buf.writeIndex++] = (short) tag;
		d[buf.writeIndex++] = (short) ax;
		d[buf.writeIndex++] = (short) ay;
		d[buf.writeIndex++] = (short) (ax + w);
		d[buf.writeIndex++] = (short) (ay + h);
	}

	public static void reset(QuadBuffer buf) {
		if (buf != null) {
			short[] d = buf.vertices;
			for (int i = 0; i < d.length; i++) {
				d[i] = 0;
			}
			buf.writeIndex = 0;
		}
	}
}
