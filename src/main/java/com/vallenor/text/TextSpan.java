/*
 * Holds one drawable piece of a line: a slice of a string or a reference to a token. code -3 is an
 * empty break, -2 a literal slice, and -1 an unresolved marker drawn literally; any other value
 * indexes TokenStack. end is inclusive, so start 2 and end 4 cover three characters.
 */
package com.vallenor.text;

import com.VelmeTec.shape.ShapeRenderer;
import com.game.text.render.TextRenderer;

public final class TextSpan {

	private String text = null;
	private int start = -1;
	private int end = -2;
	private int code = -2;
	private boolean trailingSpace = true;

	public final int measure(int fontId) {
		if (code == -3) {
			return 0;
		}
		if (code == -2 || code == -1) {
			return TextRenderer.measureSpan(fontId, text, start, end - start + 1);
		}
		Token t = TokenStack.get(code);
		// String tokens measure zero because addSpan already expanded their words into separate
		// spans.
		if (t.isStringToken()) {
			return 0;
		}
		int value = t.getWidth();
		// Numbers are measured by calling drawNumber with a null renderer and using its return
		// value as the width.
		return t.isSprite() ? TextRenderer.charWidth(fontId, value)
				: TextRenderer.drawNumber(null, value, 0, 0, 0, fontId);
	}

	public final void draw(ShapeRenderer api, int tx, int ty, int fontId) {
		if (code == -2 || code == -1) {
			TextRenderer.drawStr(api, text, start, end - start + 1, tx, ty, fontId);
			return;
		}
		if (code == -3) {
			return;
		}
		Token t = TokenStack.get(code);
		if (t.isStringToken()) {
			return;
		}
		int value = t.getWidth();
		if (t.isSprite()) {
			TextRenderer.drawChar(api, (char) value, tx, ty, fontId, true);
		} else {
			TextRenderer.drawNumber(api, value, tx, ty, 0, fontId);
		}
	}

	public final void set(String s, int s2, int e, int a, boolean addSpace) {
		text = s;
		start = s2;
		end = e;
		code = a;
		trailingSpace = addSpace;
	}

	public final boolean isNewline() {
		return (code == -3);
	}

	public final boolean isTrailingSpace() {
		return trailingSpace;
	}

	public final String toText() {
		if (code == -3) {
			return text;
		}
		if (code == -2 || code == -1) {
			return text.substring(start, end + 1);
		}
		Token t = TokenStack.get(code);
		if (t.isStringToken()) {
			return t.getReplacement();
		}
		int value = t.getWidth();
		return t.isSprite() ? String.valueOf((char) value) : String.valueOf(value);
	}
}
