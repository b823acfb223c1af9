/*
 * Breaks a string into a fixed pool of TextSpan entries and lays them out as wrapped, aligned
 * lines. setText splits on spaces and then at '~' markers, and each marker takes the next token
 * from TokenStack, so init must run and tokens must be pushed in marker order before setText.
 * layoutText wraps the spans greedily by measured width and hands each line to drawLine. When
 * TextRenderer.state is 6 or 9, words become one span per character and the space spacing applies.
 */
package com.vallenor.text;

import com.VelmeTec.shape.ShapeRenderer;
import com.vallenor.Constants;
import com.game.text.render.TextRenderer;

public final class TextLayouter implements Constants {

	private static boolean isEmpty;
	private static String sourceText;
	private static TextSpan[] spans;
	private static int spanCount;
	private static int[] breakPoints;
	public static boolean autoWrap = true;

	/**
	 * Sums every span width plus spacing, then drops the spacing after the last span because the
	 * loop never breaks. Widths 30 and 20 with spacing 4 give 34 + 24 - 4 = 54; with no spans the
	 * result is minus the spacing.
	 */
	public static int measureRun(int fontId, int spacing, int spaceSpacing) {
		int mode = TextRenderer.state;
		int sp = (mode == 6 || mode == 9) ? spaceSpacing : spacing;
		TextSpan[] sl = spans;
		int total = 0;
		int j = 0;
		for (; j < spanCount; j++) {
			total += sl[j].measure(fontId) + sp;
		}
		if (j == spanCount) {
			total -= sp;
		}
		return total;
	}

	/**
	 * Returns the final y in the high 16 bits and the line count in the low 16 bits; maxLines of
	 * zero or less means no line limit.
	 */
	public static int layoutText(ShapeRenderer api, int srcX, int srcY, int lineWidth, int align, int lineGap,
			int sp, int srcSpaceSpacing, int lineHeight, int maxLines, int fontId) {
		int curX = 0;
		int lineStart = 0;
		int mode = TextRenderer.state;
		int initSp = (mode == 6 || mode == 9) ? srcSpaceSpacing : sp;
		TextSpan[] sl = spans;
		int numLines = 0;
		boolean maxReached = false;
		int i = 0;
		for (; i < spanCount; i++) {
			if (sl[i].isNewline()) {
				drawLine(api, srcX, srcY, lineWidth, lineStart, i, align, curX, lineGap, initSp, srcSpaceSpacing,
						lineHeight, fontId);
				lineStart = i + 1;
				curX = 0;
				srcY += lineHeight + lineGap;
				numLines++;
				if (maxLines > 0 && numLines >= maxLines) {
					maxReached = true;
					break;
				}
			} else {
				int w = sl[i].measure(fontId) + initSp;
				curX += w;
				// Wraps only when this span overflows and is not the only width on the line (curX
				// equals w), so an overlong word is drawn alone. With lineWidth 100 and spans 40
				// wide plus spacing 5, the third span gives 135, and spans 0 and 1 are drawn with
				// width 90.
				if (curX > lineWidth && curX != w) {
					drawLine(api, srcX, srcY, lineWidth, lineStart, i, align, curX - w, lineGap, initSp,
							srcSpaceSpacing, lineHeight, fontId);
					srcY += lineHeight + lineGap;
					numLines++;
					lineStart = i;
					curX = w;
					if (maxLines > 0 && numLines >= maxLines) {
						maxReached = true;
						break;
					}
				}
			}
		}
		// Draws the remaining spans unless the line limit stopped the loop, in which case they are
		// dropped.
		if (lineStart < spanCount && !maxReached) {
			drawLine(api, srcX, srcY, lineWidth, lineStart, i, align, curX, lineGap, initSp, srcSpaceSpacing,
					lineHeight, fontId);
			srcY += lineHeight + lineGap;
			numLines++;
		}
		return (srcY & 0xffff) << 16 | numLines & 0xffff;
	}

	/**
	 * Draws spans from firstSpan to endSpan; align 3 is right, 11 centred, 13 vertically
	 * centred, 15 both.
	 */
	private static int drawLine(ShapeRenderer api, int targetX, int srcY, int lineWidth, int firstSpan, int endSpan,
			int align, int curX, int lineGap, int sp, int srcSpaceSpacing, int lineHeight, int fontId) {
		TextSpan[] sl = spans;
		switch (align) {
		case 3:
			// curX still includes the spacing after the last span, so with lineWidth 100 and curX
			// 90 the line starts 10 to the right.
			targetX += lineWidth - curX;
			break;
		case 11:
			targetX -= (curX >> 1);
			break;
		case 13:
			// Shifts up by half a line step; with lineHeight 10 and lineGap 2 that is 6.
			srcY -= (lineHeight + lineGap >> 1);
			break;
		case 15:
			targetX -= (curX >> 1);
			srcY -= (lineHeight + lineGap >> 1);
			break;
		}
		int mode = TextRenderer.state;
		int sp2 = (mode == 6 || mode == 9) ? srcSpaceSpacing : sp;
		// layoutText adds spacing after every span when measuring, but here the pen advances by
		// spacing only after spans flagged with a trailing space.
		for (int i = firstSpan; i < endSpan; i++) {
			sl[i].draw(api, targetX, srcY, fontId);
			int sw = sl[i].measure(fontId);
			if (sl[i].isTrailingSpace()) {
				sw += sp2;
			}
			targetX += sw;
		}
		return targetX;
	}

	public static void init() {
		spans = new TextSpan[128];
		breakPoints = new int[5];
		for (int i = 0; i < spans.length; i++) {
			spans[i] = new TextSpan();
		}
		isEmpty = true;
		spanCount = 0;
		sourceText = null;
	}

	public static void setText(String text) {
		sourceText = text;
		isEmpty = false;
		spanCount = 0;
		boolean lastSplit = false;
		int i = 0;
		int ct = -1;
		while (i < sourceText.length()) {
			int at = ct + 1;
			ct = sourceText.indexOf(' ', at);
			if (ct == -1) {
				splitSpans(text, at, sourceText.length(), '~');
				lastSplit = true;
				break;
			}
			// Runs of spaces produce empty words, and this check skips them.
			if (at <= ct - 1) {
				splitSpans(text, at, ct, '~');
				lastSplit = true;
			}
			i = ct + 1;
		}
		// Empty or all-space text still gets one zero-width break span, so layoutText counts one
		// line for it.
		if (!lastSplit) {
			addSpan(null, 0, 0, '~', true);
		}
	}

	private static void splitSpans(String s, int start, int end, char specialChar) {
		// A word such as ab~12cd becomes the spans ab, ~12 and cd: text before a marker is split
		// off, and a marker at the start runs to the first non-digit. The digits stay in the
		// span's text, and the token comes from TokenStack order, not from them.
		int i = start + 1;
		while (i < end) {
			int pos = s.indexOf(specialChar, i - 1);
			if (pos == -1 || pos >= end) {
				break;
			}
			if (pos == start) {
				// skip the digits following the marker
				while (i < end) {
					char c = s.charAt(i);
					if (c < '0' || c > '9') {
						pos = i;
						break;
					}
					i++;
				}
				if (i >= end) {
					break;
				}
			}
			addSpan(s, start, pos, specialChar, false);
			start = pos;
			i = start + 1;
		}
		addSpan(s, start, end, specialChar, true);
	}

	private static void addSpan(String sourceText, int start, int end, char specialChar, boolean addSpace) {
		TextSpan[] spanArr = spans;
		if (sourceText == null) {
			spanArr[spanCount++].set(null, 0, 0, -3, addSpace);
			return;
		}
		// A marker span consumes one token; when none is left, the marker is kept as literal text
		// with code -1.
		if (sourceText.charAt(start) == specialChar) {
			int originalIndex = TokenStack.getReadIndex();
			Token t = TokenStack.next();
			if (t == null) {
				spanArr[spanCount++].set(sourceText, start, end - 1, -1, addSpace);
				return;
			}
			if (t.isStringToken()) {
				String s = t.getReplacement();
				int rStart = 0;
				// Splits the replacement on spaces into word spans that point into the replacement
				// string. A word followed by a space gets a trailing space, a final word without
				// one takes addSpace, and an empty replacement adds no span.
				for (int i = -1; rStart < s.length();) {
					int prevSpace = i;
					i = s.indexOf(' ', prevSpace + 1);
					if (i == -1) {
						if (TextRenderer.state == 6 || TextRenderer.state == 9) {
							int k = prevSpace + 1;
							int lastChar = s.length() - 1;
							for (; k < lastChar; k++) {
								spanArr[spanCount++].set(s, k, k, -2, false);
							}
							spanArr[spanCount++].set(s, k, lastChar, -2, addSpace);
							return;
						}
						spanArr[spanCount++].set(s, prevSpace + 1, s.length() - 1, -2, addSpace);
						return;
					}
					if (prevSpace + 1 <= i - 1) {
						if (TextRenderer.state == 6 || TextRenderer.state == 9) {
							int k = prevSpace + 1;
							int lastChar = i - 1;
							for (; k < lastChar; k++) {
								spanArr[spanCount++].set(s, k, k, -2, false);
							}
							spanArr[spanCount++].set(s, k, lastChar, -2, true);
						} else
							spanArr[spanCount++].set(s, prevSpace + 1, i - 1, -2, true);
					}
					rStart = i + 1;
				}
			} else {
				// Code and number tokens are stored by their stack index, so each measure and draw
				// looks the token up again, and that slot must keep the token until then.
				spanArr[spanCount++].set(sourceText, 0, 0, originalIndex, addSpace);
			}
		} else {
			if (TextRenderer.state == 6 || TextRenderer.state == 9) {
				int k = start;
				int lastChar = end - 1;
				for (; k < lastChar; k++) {
					spanArr[spanCount++].set(sourceText, k, k, -2, false);
				}
				spanArr[spanCount++].set(sourceText, k, lastChar, -2, addSpace);
			} else
				spanArr[spanCount++].set(sourceText, start, end - 1, -2, addSpace);
		}
	}

	public static void release() {
		if (spans != null) {
			for (int i = 0; i < spans.length; i++) {
				spans[i] = null;
			}
			spans = null;
		}
		breakPoints = null;
	}

	public static String toPlainText() {
		TextSpan[] sl = spans;
		String out = "";
		// Appends a space after each span flagged for one, so "hi there" comes back as "hi there "
		// with a trailing space.
		for (int i = 0; i < spanCount; i++) {
			out += sl[i].toText();
			if (sl[i].isTrailingSpace()) {
				out += " ";
			}
		}
		return out;
	}
}
