/*
 * Reusable slot holding either a replacement string (type 1) or a character or number code (types
 * 2 and 3), with type 0 after reset. width carries the code value and stays Integer.MAX_VALUE
 * otherwise.
 */
package com.vallenor.text;

public final class Token {

	private String text = null;
	private int type = 0;
	private String replacement = null;
	private int width = Integer.MAX_VALUE;
	private int padding = 0;

	public final void reset() {
		text = null;
		type = 0;
		replacement = null;
		width = Integer.MAX_VALUE;
		padding = 0;
	}

	public final void setCode(String code, int value, int pad, boolean isFont) {
		text = code;
		type = isFont ? 2 : 3;
		width = value;
		padding = 0;
		replacement = null;
	}

	public final void setReplacement(String code, String value) {
		text = code;
		type = 1;
		replacement = value;
		width = Integer.MAX_VALUE;
		padding = 0;
	}

	public final boolean isStringToken() {
		return (type == 1);
	}

	public final boolean isSprite() {
		return (type == 2);
	}

	public final String getReplacement() {
		return replacement;
	}

	public final int getWidth() {
		return width;
	}
}
