package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * A pool of scriptsFifth (values) and the menu screen table TurnScene reads (scriptCode).
 */
public interface ScriptTable extends TableConstants, DeviceTables {
	/**
	 * Header of five values (id, row count, then three -1) followed by that many rows of five
	 * values. It sits between the 481 and 499 blocks of scriptsFifth; the 499 header is a choice.
	 * Nothing in the tree pins its rows: one type-0 walker in column 9, lane 2, walk row 1 at
	 * 500 ms, the row that opens the first pool of every zone, is a choice.
	 */
	int[] values = {
		499, 1, -1, -1, -1, 500, 0, 9, 2, 1
	};

	/**
	 * Menu screens, 30 shorts for each of TurnScene's 35 screens: [0] the screen's frame of the
	 * popup sequence (TurnScene.menu, sequence 1964 of animation slot 0), 8 controls of
	 * 3 shorts at 1-24 (type, action or line, line set; type -1 is no control), [25]-[27] the
	 * start, shown and exit anchors, [28] flags (1 no dimming, 4 a tap beside the controls closes,
	 * 8 scaled, 16 redraw), [29] line set (-1 none). Every screen shows frame 0 centred (anchor
	 * 15), the placeholder art having one; the screens TurnScene acts on have the controls it acts on (their actions are rows of
	 * ScreenTables.shortParamSource). Controls and flags not named in TurnScene are a choice.
	 */
	short[] scriptCode = {
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 2 options: the music (55) and sound (56) switches, about (66, opens 9) and quests (67, opens
		// 14-16); a tap beside them closes it (flag 4)
		0, 10, 55, -1, 10, 56, -1, 10, 66, -1, 10, 67, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 6 exit confirmation: yes (10), no (4)
		0, 10, 10, -1, 10, 4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 7 pause: resume (68) closes it, shop (69) opens the in-level shop (27)
		0, 10, 68, -1, 10, 69, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 9 about: a marquee (row 0) with the app name, year and version (TurnScene); a tap beside closes it
		0, 27, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 14-16 quests: the card (97, or 98 to claim) closes it (TurnScene)
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 9, 97, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 9, 97, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 9, 97, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 17 reward: a tap closes it
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 22 level-up: the level line (96 of 879, its ~1 the level) and the name (TurnScene); a tap beside
		// closes it
		0, -1, -1, -1, -1, -1, -1, 8, 96, 17, -1, -1, -1, -1, -1, -1, 8, 0, 5, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		// 23 revive: the video card (130)
		0, 9, 130, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		// 26 level end: a tap closes it and leads back to the map
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		// 27 in-level shop: parts 3-6 buy rows of SaveManager.intTableA with tickets
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, 10, 0, -1, 10, 0, -1, 10, 0, -1, 10, 0, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		// 28 not enough tickets: ticket packs 1-3 (CashShop)
		0, 10, 60, -1, 10, 61, -1, 10, 62, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		// 29 results tally: a tap closes it (TutorialScreen state 3 waits for that)
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 4, -1,
		// 30 launch: campaign (63), infinite (64) and tutorial (65) pick the mode and close it
		0, 10, 63, -1, 10, 64, -1, 10, 65, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1,
		0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 15, 15, 15, 0, -1
	};
}
