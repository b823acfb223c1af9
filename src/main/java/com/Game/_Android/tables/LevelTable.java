package com.Game._Android.tables;

/**
 * Game-wide tables that SaveManager takes at load (kinds, stats, levelFlags2, levelData3, scores,
 * appId). The strides and counts are the ones their readers index; values nothing in the tree pins
 * are plain placeholders and say so.
 */
public interface LevelTable {
	/**
	 * Per star (SaveManager.slotData), 8 shorts for each of the 8 stars: [0] zone code, [1]-[3] the
	 * fans the star starts with (SaveManager.resetSlot unlocks them; UnitMenu needs at least one),
	 * [4] name line offset, [6] stage limit. The zones 0,0,1,1,2,2,3,3 follow the stars' zone ids
	 * in UnitStatsTable (463, 463, 481, ...); fans 0-2, limit 15 and the rest are a choice.
	 */
	public static final short[] kinds = {
		0, 0, 1, 2, 0, 0, 15, 0,
		0, 0, 1, 2, 1, 0, 15, 0,
		1, 0, 1, 2, 2, 0, 15, 0,
		1, 0, 1, 2, 3, 0, 15, 0,
		2, 0, 1, 2, 4, 0, 15, 0,
		2, 0, 1, 2, 5, 0, 15, 0,
		3, 0, 1, 2, 6, 0, 15, 0,
		3, 0, 1, 2, 7, 0, 15, 0
	};

	/**
	 * Counts (SaveManager.levelData5), 30 ints: [1] stars (8, the UnitStatsTable records), [3] first
	 * star card image, [5] zones (4), [9] levels per zone (16: AssetNames.levelFiles), [14] fans (12:
	 * the D_Fan_ families, and the 12 model flags before save byte 45639), [18] bound of action 6,
	 * [29] the int written at save offset 298. [0], [3], [18] and [29] are a choice.
	 */
	public static final int[] levelFlags2 = {
		0, 8, 0, 0, 0, 4, 0, 0, 0, 16,
		0, 0, 0, 0, 12, 0, 0, 0, 8, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * Shop items (SaveManager.levelX), 16 ints per row: [0] category (0 ticket packs, 1 stars,
	 * 2 fans, 3 weapons), [1] price (a pack's tickets), [3] pack id (-1 none), [5] kind (1 pays
	 * tickets), [6] animation, [9] name index, [14] save flag (-1 none). The packs are the ids 1-3
	 * that popup 28's buttons send (ScreenTables rows 60-62), named in the ItemPack array; their
	 * amounts, and one row per star, fan and weapon at a flat price of 100, are a choice.
	 */
	public static final int[] levelData3 = {
		0, 500, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0,
		0, 1200, 0, 2, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, -1, 0,
		0, 3000, 0, 3, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, -1, 0,
		1, 100, 0, -1, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, -1, 0,
		2, 100, 0, -1, 0, 0, 0, 0, 0, 11, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 6, 0, 0, 0, 0, -1, 0,
		3, 100, 0, -1, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, -1, 0
	};

	/** SaveManager.levelV; nothing indexes it, so it is empty. */
	public static final int[] stats = {};

	/** SaveManager.itemCosts; nothing indexes it, so it is empty. */
	public static final int[] scores = {};

	/**
	 * Package names of the apps kind-16 shop rows point at (SaveManager.levelNames, read by
	 * CashShop); levelData3 has no such row, so it is empty.
	 */
	public static final String[] appId = {};
}
