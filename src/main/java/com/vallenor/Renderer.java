package com.vallenor;

import com.VelmeTec.shape.ShapeRenderer;

/**
 * Base for renderers that draw a range of items from startIndex to endIndex, with dirty marking
 * that state as pending.
 */
public abstract class Renderer {
	public int startIndex = 0;
	public boolean dirty = false;
	public int endIndex = 0;
	// Number of screens open on top of the base screen, and the topmost of them (-1 for none).
	public int openScreenCount = 0;
	public int topScreen = -1;

	protected Renderer() {
	}

	public abstract void setOffset(int x, int y);

	public abstract void applyIndices(int[] v);

	public abstract void drawSprite(ShapeRenderer api);

	public abstract void flush();

	public abstract int getCount();
}
