/*
 * Holds only int constants that the level tables can write in place of spawn-row numbers. Because
 * they are static final with constant values, they are inlined into any class that uses them, so a
 * changed value takes effect only after those classes are recompiled. The size multipliers scale
 * counts, the type names fill the type slot of a spawn row, and the column names fill its column
 * slot.
 */
package com.Game._Android.data;

/**
 * The bare spawn-row names used by LevelTableA, LevelTableB and LevelTableC. Each name is declared
 * here only: AllTablesIndex and ScriptTable21 inherit SpriteTables and DeviceTables both, so a name
 * declared twice would be ambiguous there.
 * A spawn row is [timeMs, type, column, lane, walkRow].
 */
public interface SpriteTables {
	// Size multipliers. The header's 10*RE1, 5*RE1 must give the 10 x 5 grid that parseWaves walks,
	// and every n*RE1 wave lead is followed by exactly n rows, so RE1 is 1.
	public static final int RE1 = 1;
	// 10*RE2 at index 57 is the wave count (20 waves in LevelTableA and B), and LevelTableB's 11*RE2
	// wave has 22 rows, so RE2 is 2.
	public static final int RE2 = 2;

	// Actor types (spawn row value 1). Every row with CM walks on row 1, and type 0 is the plain
	// walker that makes up all of TableA and the most rows of every sibling map.
	public static final int CM = 0;
	// Walk row 3 belongs to type 6 alone in every other table.
	public static final int MS = 6;
	// Walk row 5 belongs to types 3, 4, 10 and 12; the sibling maps already write 12 literally.
	// SH and HM are two different types of that set; which of 3, 4 and 10 each one is, nothing in
	// the tree says: 3 and 4 are a choice.
	public static final int SH = 3;
	/**
	 * HM must stay different from SH, since the two name different types.
	 */
	public static final int HM = 4;
	// Walk row 1 belongs to types 0, 1, 5, 7, 8, 9, 11 and 13; the sibling maps already write 1 and 5
	// literally. 7, the most used of the rest, is a choice.
	public static final int LR = 7;

	// Spawn columns (spawn row value 2). Every walking type spawns in column 9 in every other table.
	public static final int x75 = 9;
	/**
	 * x33, x50 and x25 all hold 9, the same as x75, so any of the four yields the same spawn
	 * column.
	 */
	public static final int x33 = 9;
	public static final int x50 = 9;
	public static final int x25 = 9;
}
