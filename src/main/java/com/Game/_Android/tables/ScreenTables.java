package com.Game._Android.tables;

/**
 * The screen tables GameEngine reads (GameEngine.init/enter), one row per screen, the screen being
 * GameView.drawMode: 0 title, 1 star selection, 7 map, 10 the level (team selection, then the
 * board), 11 leaving the game. Rows 2-6, 8 and 9 are not reached and lead back to the title.
 * These are the plainest working screens: a coloured background and no layout, image, palette or
 * text, so taps reach Enemies.layoutEntity and the keys move along the row's exits.
 */
public interface ScreenTables {
	/**
	 * 36 shorts per screen, as enter copies them into the screen state: [0] next screen (state[0]),
	 * [1] back screen (state[1]), [2] key exits (state[3]: 1 = enter/OK leaves to next, 2 = back
	 * leaves to back), [3] text colour, [5] palette size, [9] palette (-1 none), [13] bottom line
	 * (-1 none), [15] title line (-1 none), [19] image (-1 none), [23] timer in 44ths, [24] tile
	 * map (-1 none), [29] music (-1 none), [34] layout (-1 none), [35] layout scale in percent.
	 */
	short[] shortSource = {
		// 0 title: back goes to Enemies.isBlocked, which opens the exit popup (6)
		1, 11, 1, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		// 1 star selection
		7, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		// 2-6 not reached
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		// 7 map
		10, 1, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		// 8-9 not reached
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		0, 0, 3, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		// 10 the level: no key exits; the results screen leaves to the map
		7, 7, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
		// 11 leaving the game
		11, 11, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, -1, 0, -1, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 100,
	};

	/**
	 * 2 ints per screen: [0] background colour (ARGB), [1] screen flags (state[2]); 0x20 repaints
	 * every frame, 0x8000 hands keys to Enemies.isBlocked (back: exit popup, menu: options popup;
	 * back over a popup closes it, so the level's revive offer can be given up).
	 */
	int[] intSource = {
		0xFF1A1030, 0x8020,
		0xFF301040, 0x8020,
		0xFF000000, 0x20,
		0xFF000000, 0x20,
		0xFF000000, 0x20,
		0xFF000000, 0x20,
		0xFF000000, 0x20,
		0xFF103040, 0x8020,
		0xFF000000, 0x20,
		0xFF000000, 0x20,
		0xFF204020, 0x8020,
		0xFF000000, 0x20,
	};

	/**
	 * 7 per screen: the animation slots (SlotManager.handles) the screen loads; -1 pads.
	 * Menus load the popup animations (0, 1, 43, 82); the level loads every slot (GameLoop.loadSlots).
	 */
	byte[] codeSource = {
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 43, 82, -1, -1, -1,
		0, 1, 2, 3, 44, 70, 72,
		0, 1, 43, 82, -1, -1, -1,
	};

	/** 6 per screen: the image slots (SlotManager.altHandles) the screen keeps; -1 pads. */
	byte[] dataSource = {
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1,
	};

	/** Palettes of 22 bytes: a colour count, then 3 bytes a colour. One black palette. */
	byte[] animSource = {
		1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	};

	/**
	 * 7 shorts per control: [0] target screen, [1] popup to open, [2] condition argument, [3]
	 * action, [4] animation (button row of SpriteRegistry.dataTable), [5] button mode (TurnScene's
	 * condition: 1 music off, 2 sound off, 4 none), [6] draw layer. The menu screens have no
	 * layout; the rows are the controls of TurnScene's popups, indexed by the action ScriptTable
	 * gives them. 55, 56 and 130 are the code's; 4/10 (as TurnScene's screen 6 compares), 60-62
	 * and packs 1-3 are a choice. Enemies.onControl acts on them.
	 */
	short[] shortParamSource = {
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, -1, 0, 0, 0, 0, // 4 exit popup (6): no
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, -1, 0, 0, 0, 0, // 10 exit popup (6): yes
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 1, 0, // 55 options popup (2): music, mode 1 = pressed while music is off (TurnScene)
		-1, -1, 0, 0, 0, 2, 0, // 56 options popup (2): sound, mode 2 = pressed while sound is off (TurnScene)
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 1, 0, 0, 4, 0, // 60 not-enough-tickets popup (28): ticket pack 1 (pack id in [2])
		-1, -1, 2, 0, 0, 4, 0, // 61 ticket pack 2
		-1, -1, 3, 0, 0, 4, 0, // 62 ticket pack 3
		-1, -1, 0, 0, 1, 4, 0, // 63 launch popup (30): campaign (mode 0); button row 1 labels it
		-1, -1, 0, 0, 2, 4, 0, // 64 launch popup (30): infinite (mode 1)
		-1, -1, 0, 0, 3, 4, 0, // 65 launch popup (30): tutorial (mode 3)
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, // 130 revive popup (23): the video card (ReviveAds)
	};
}
