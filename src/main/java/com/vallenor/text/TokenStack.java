/*
 * Keeps a fixed pool of ten reused tokens. Pushes fill slots from index 0, and next hands them out
 * in push order until it reaches size; mark and restoreMark save and restore that read position.
 * rewind empties the stack for the next text, and initPool must run before any push or read.
 */
package com.vallenor.text;

import com.vallenor.Constants;

public final class TokenStack implements Constants {

	private static Token[] tokens;
	private static int size;
	private static int readIndex;
	private static int markIndex;

	public static Token get(int i) {
		return tokens[i];
	}

	public static void initPool() {
		tokens = new Token[10];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = new Token();
		}
		size = 0;
		readIndex = 0;
		markIndex = -1;
		// Only slot 0 is cleared; the other slots keep their old contents until a push overwrites
		// them.
		tokens[size].reset();
	}

	public static void pushTextToken(String code, String value) {
		tokens[size++].setReplacement(code, value);
	}

	public static void pushCodeToken(String code, int value, boolean isFont) {
		// The isFont argument decides whether the code token is stored as a character or a number token.
		tokens[size++].setCode(code, value, 0, isFont);
	}

	public static void releasePool() {
		if (tokens != null) {
			for (int i = 0; i < tokens.length; i++) {
				tokens[i] = null;
			}
			tokens = null;
		}
	}

	public static void rewind() {
		size = 0;
		readIndex = 0;
		markIndex = -1;
		tokens[size].reset();
	}

	public static Token next() {
		return readIndex >= size ? null : tokens[readIndex++];
	}

	public static void mark() {
		markIndex = readIndex;
	}

	public static void restoreMark() {
		readIndex = markIndex;
		markIndex = -1;
	}

	public static int getReadIndex() {
		return readIndex;
	}
}
