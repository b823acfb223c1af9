package com.Game._Android.data;

/**
 * Unit, map-action and effect tables. The strides and counts are the ones their readers index;
 * where nothing in the tree pins a value, the value is a plain placeholder and says so.
 */
public interface AnimationTables {
	/**
	 * Map actions (SaveManager.actionTable), 4 shorts per row: action, argument, frame, line.
	 * SaveManager.selectStage needs a row [1, code] for every stage code in LevelTable.kinds
	 * (zones 0-3), or it runs past the end; one such row per zone is a choice.
	 */
	public static final short[] transitionTable = {
		1, 0, 0, 0,
		1, 1, 0, 0,
		1, 2, 0, 0,
		1, 3, 0, 0
	};

	/**
	 * Map cells (SaveManager.slotIndex), 2 shorts per cell for the 4 zones of 16 levels: the cell,
	 * then the transitionTable row of its type. Each cell takes its zone's row: a choice.
	 */
	public static final short[] indexTable = {
		0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0,
		8, 0, 9, 0, 10, 0, 11, 0, 12, 0, 13, 0, 14, 0, 15, 0,
		16, 1, 17, 1, 18, 1, 19, 1, 20, 1, 21, 1, 22, 1, 23, 1,
		24, 1, 25, 1, 26, 1, 27, 1, 28, 1, 29, 1, 30, 1, 31, 1,
		32, 2, 33, 2, 34, 2, 35, 2, 36, 2, 37, 2, 38, 2, 39, 2,
		40, 2, 41, 2, 42, 2, 43, 2, 44, 2, 45, 2, 46, 2, 47, 2,
		48, 3, 49, 3, 50, 3, 51, 3, 52, 3, 53, 3, 54, 3, 55, 3,
		56, 3, 57, 3, 58, 3, 59, 3, 60, 3, 61, 3, 62, 3, 63, 3
	};

	/**
	 * Per-star rows (SaveManager.actionFlags), 13 shorts per star for the 8 stars: [0] argTable
	 * index, 3 and 7 -1 for no entry, [11] transitionTable row. All placeholder values.
	 */
	public static final short[] stateTable = {
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0,
		0, 0, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, 0
	};

	/**
	 * Owners (SaveManager.actionArgs), indexed by stateTable[0]; -1 is "no owner" (TurnScene.drawSlot).
	 */
	public static final short[] argTable = { -1 };

	/**
	 * Point packs of the shop screen (SaveManager.intTableA), 3 ints per row: points, price, icon.
	 * Placeholder rows: nothing in the tree pins them.
	 */
	public static final int[] scoreThresholds = {
		1000, 10, 0,
		5000, 40, 1,
		12000, 80, 2,
		30000, 160, 3
	};

	/**
	 * Unit stats (UnitBehavior.unitStats), 46 ints per unit type for the 12 fans (SaveManager
	 * levelFlags2[14]). [0]-[2] base stats for computeStat, [3] a fan's walk onto the board (fast
	 * enough to reach its cell before a tutorial script, 2.5 s on, activates it) and [14] a unit's
	 * jump onto the road (8.8 pixels a tick), [6] the cost of the hero's slot that
	 * places it, [19] scale (256 = 1.0, shifted into 16.16; every third fan is half as big again,
	 * so a paparazzo's reach meets its body before its own reach meets the paparazzo, who strikes
	 * first), [20]-[22] skill id per skill level,
	 * [28]-[43] the sequence of each state on the road (1950, the one whose boxes the hit tests
	 * read); the rest 0 (other animation frames, offsets). Each fan taking its own index as its
	 * skill is a choice; all values are placeholders.
	 */
	public static final int[] unitStatsTable = {
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 0, 0, 0,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 1, 1, 1,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 384, 2, 2, 2,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 3, 3, 3,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 4, 4, 4,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 384, 5, 5, 5,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 6, 6, 6,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 7, 7, 7,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 384, 8, 8, 8,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 9, 9, 9,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 256, 10, 10, 10,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0,
		100, 100, 100, 768, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 1024, 0, 0, 0, 0, 384, 11, 11, 11,
		0, 0, 0, 0, 0, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 1950, 0, 0
	};

	/**
	 * Effect types (EffectManager.typeData), 15 ints per type for types 0-27 (the highest type
	 * added is 27): [0] first of the type's slots among the 133, [1] group (0-6), [2] pool size,
	 * [4] colour count, [7] handle or text, [8] font, [11] draw kind, [13] sound (-1 none),
	 * [14] flags: 128, an effect ends with its animation (the placeholder's one frame), so the
	 * group's four slots free again and a cheering fan's stun drains through its effects. Four
	 * slots per type in group 0 is a choice.
	 */
	public static final int[] sequenceTable = {
		0, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		4, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		8, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		12, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		16, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		20, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		24, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		28, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		32, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		36, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		40, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		44, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		48, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		52, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		56, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		60, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		64, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		68, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		72, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		76, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		80, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		84, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		88, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		92, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		96, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		100, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		104, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128,
		108, 0, 4, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, -1, 128
	};
}
