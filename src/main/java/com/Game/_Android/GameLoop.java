/*
 * Drives the game from GameView's calls. onFrame loads the tables, save and texts and builds the
 * Enemies handler and the TurnScene popup stack; updateLogic runs one step; onFrameDraw and
 * drawTexture load and paint the current screen. A level moves through levelPart: 0 in the menus,
 * 1 while UnitMenu picks the team and 2 while the board plays, with startLevel and endLevel
 * starting and freeing every gameplay system. Static fields hold the board geometry, mode, score,
 * flags and money that the gameplay classes read, and requestedPhase and status carry requests
 * from popups to the step and from the step to getStatus.
 */
package com.Game._Android;

import com.VelmeTec.GameRenderer;
import com.VelmeTec.GameView;
import com.VelmeTec.P_CMainApp;
import com.VelmeTec.resource.AssetStore;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.sound.SoundManager;
import com.Game._Android.actors.ActorLogic;
import com.Game._Android.actors.EffectFactory;
import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.SpawnManager;
import com.Game._Android.actors.SpritePool;
import com.Game._Android.actors.UnitBehavior;
import com.Game._Android.actors.UnitBehavior2;
import com.Game._Android.actors.UnitSpawner;
import com.Game._Android.data.AllTablesIndex;
import com.Game._Android.data.ScriptIndex;
import com.Game._Android.gameplay.AdThrottle;
import com.Game._Android.gameplay.CashShop;
import com.Game._Android.gameplay.EntityMover;
import com.Game._Android.gameplay.EventLogger;
import com.Game._Android.gameplay.InputHandler;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.Game._Android.gameplay.TurnScene;
import com.Game._Android.gameplay.TutorialScreen;
import com.Game._Android.gameplay.UnitMenu;
import com.game.text.render.TextRenderer;
import com.calnodor.marquee.SpriteRegistry;
import com.vallenor.GameEngine;
import com.vallenor.KeyState;
import com.vallenor.RenderUtil;
import com.vallenor.TouchState;

/**
 * The game's view and the state of the level being played. Everything the game reads is static;
 * the one instance only receives the frame and input calls of GameView.
 *
 * Screens follow GameView.drawMode as GameEngine.update sets it: the menu screens run on
 * GameEngine with Enemies as its handler and a TurnScene as its popup stack, and screen LEVEL_SCREEN
 * holds team selection (UnitMenu) and then the level. requestedPhase is consumed once per step: 3
 * leaves the level for the map, 4 quits, 5 starts the level stage/mode chosen in the menus.
 */
public final class GameLoop extends GameView {

	/** The screen of the level: team selection first, then the board. */
	public static final int LEVEL_SCREEN = 10;
	/** The screen whose entry quits the game (GameEngine.update returns 4 for it). */
	public static final int EXIT_SCREEN = 11;
	/** The level select map; results and the tutorial's end return to it. */
	public static final int MAP_SCREEN = 7;
	/**
	 * TurnScene.phase while a level runs, and while menus run. Not 160, under which the closing exit
	 * popup would read GameView.lastKeyCode, the text language, as its answer (4, Italian, as no:
	 * leave the screen); Enemies.onControl answers it.
	 */
	public static final int PHASE_LEVEL = 5;
	/**
	 * levelPart 0 runs under PHASE_MENU; onFrame, onFrameDraw and endLevel set it.
	 */
	public static final int PHASE_MENU = 0;

	// ---- board ----
	/** The level array; LevelBoard reads columns at levelOffset+3, rows at +4, cells from +5. */
	public static int[] mapData;
	/** Width of one board column in pixels (boardWidthPx = tileHeight * columns + originX). */
	public static int tileHeight;
	/**
	 * rowHeight, originX and originY are set together with tileHeight in layoutBoard: the board
	 * starts at pixel 150 and is centred across 1024 pixels.
	 */
	public static int rowHeight;
	public static int originX;
	public static int originY;
	/**
	 * The way paparazzi walk, as a sign (+1 or -1): speeds are stat * direction. UnitSpawner and
	 * UnitBehavior read the same value under the name mapColumns.
	 */
	public static int direction;
	/** Filled by toTileCoords: [0] column, [1] row. */
	public static int[] cellCoords = new int[2];

	// ---- game ----
	/** 0 campaign, 1 infinite, 2 menu background demo, 3 tutorial. */
	public static int mode;
	/** 0x20 level over (taps go to the results), 0x40 won, 0x80 lost. */
	public static int flags;
	/** 4 while the level is playing. */
	public static int state;
	/**
	 * Indexes AllTablesIndex.allTableRefs; startLevel splits it into zone stage / perZone and
	 * level stage % perZone.
	 */
	public static int stage;
	public static int score;
	/**
	 * Values 3, 4 and 5 are consumed and reset to 0 by the next updateLogic; any other value is
	 * left as it is.
	 */
	public static int requestedPhase;
	public static int stepIndex;
	/** The mode and the stage the launch popup will start (-1 for none). */
	public static int selectedLevel = -1;
	/**
	 * The map tap stores zone * perZone + level here.
	 */
	public static int scrollOffset = -1;
	/** Sprite index of the team panel's title sprite. */
	public static int cursorIndex;
	/** A restart keeps the loaded tables and the team. */
	public static boolean keepAssets;
	/**
	 * updateLevel hands a nonzero value to RenderUtil.shakeStrengthX once and then clears it.
	 */
	public static int camShakeFrames;
	/** Script id picked for the random pools of infinite mode. */
	public static int spawnGroup;

	/** The in-level money: starts with the hero, grows with pickups, is spent on skills. */
	static int money;
	/** 0 none, 1 team selection, 2 level. */
	static int levelPart;
	/**
	 * engine and hud are made once in onFrame and handed to GameEngine.init; Enemies.renderer
	 * holds the same hud.
	 */
	static Enemies engine;
	static TurnScene hud;
	/**
	 * 0 while running, 1 once the game should end; getStatus returns it in place of the step
	 * count.
	 */
	static int status;

	public GameLoop(P_CMainApp app) {
		super(app);
	}

	// ------------------------------------------------------------------
	// money
	// ------------------------------------------------------------------

	public static int getMoney() {
		return money;
	}

	public static void setMoney(int value) {
		money = value;
	}

	public static void addMoney(int value) {
		money += value;
	}

	// ------------------------------------------------------------------
	// level calls
	// ------------------------------------------------------------------

	/** Turns screen coordinates into the board cell under them. */
	public static void toTileCoords(int x, int y) {
		// Integer division truncates toward zero: with originX 32 and tileHeight 96, x 20 gives
		// (20 - 32) / 96 = 0, which the checks below turn into -1.
		cellCoords[0] = (x - originX) / tileHeight;
		cellCoords[1] = (y - originY) / rowHeight;
		// A point left of or above the board gives a negative cell, never cell 0.
		if (x < originX) {
			cellCoords[0] = -1;
		}
		if (y < originY) {
			cellCoords[1] = -1;
		}
	}

	/**
	 * A tap on skill slot 'slot' of the HUD: the hero's skills, or a placed unit's upgrade when a
	 * unit is shown.
	 */
	public static boolean tryInteract(GameObject model, int slot) {
		// A null model counts as the hero, so the HUD's slots fall back to the hero's skills.
		if (model == null || model == HeroController.hero) {
			return HeroController.useSkill(slot);
		}
		return UnitBehavior.upgradeSkill(model, slot);
	}

	/** Team selection is done: the level begins. */
	public static void proceed() {
		// UnitMenu's resources are freed before startLevel loads the level's, and levelPart 2
		// makes the step and drawing code switch to the board.
		UnitMenu.release();
		levelPart = 2;
		startLevel();
	}

	/**
	 * The hero is down with no revive left (or the revive popup was closed while it is down): the
	 * level is lost and the results come up.
	 */
	public static void loseIfHeroDown() {
		// Does nothing while the hero is not frozen.
		if (HeroController.hero.frozen) {
			endPlay(0x80);
		}
	}

	/** The last wave is cleared: the level is won and the results come up. */
	public static void finishLevel() {
		endPlay(0x40);
	}

	/**
	 * Ends the play once, won (0x40) or lost (0x80): the score is what the results screen tallies
	 * (the hero's health scaled to 0..20, one a unit on the board, five a paparazzo stopped) and
	 * taps go to the results from now on (0x20).
	 */
	static void endPlay(int outcome) {
		// Once the level is won or lost, further calls return at once, so the first outcome and
		// its score stay.
		if ((flags & 0xc0) != 0) {
			return;
		}
		flags |= 0x20 | outcome;
		// State 5 ends the playing state 4, so onPauseTick no longer saves the level.
		state = 5;
		GameObject hero = HeroController.hero;
		// Example: 3 units placed, 2 paparazzi stopped and 30 of 120 health give 3 + 10 + 30 * 20
		// / 120 = 18.
		score = UnitSpawner.countActiveUnits() + LevelBoard.spawnedCount * 5;
		// A missing hero or a maxHealth of 0 skips the health part, which keeps the division from
		// dividing by zero.
		if (hero != null && hero.maxHealth > 0) {
			score += hero.health * 20 / hero.maxHealth;
		}
		TutorialScreen.start();
		// its buttons show the item start() picked
		TutorialScreen.loadSprites();
	}

	/** Board geometry for the fixed 1024x600 logical screen; the HUD keeps the top 150 pixels. */
	static void layoutBoard() {
		// levelOffset must be set first, as startLevel does, because columns and rows are read
		// through it; both must be nonzero or the divisions throw ArithmeticException.
		int columns = mapData[LevelBoard.levelOffset + 3];
		int rows = mapData[LevelBoard.levelOffset + 4];
		// With 8 columns and 5 rows: tileHeight 120, rowHeight 88, and originX (1024 - 960) >> 1 =
		// 32, since >> binds more loosely than -.
		tileHeight = 960 / columns;
		rowHeight = 440 / rows;
		originX = 1024 - tileHeight * columns >> 1;
		originY = 150;
		// units walk in from the left edge (ActorLogic, UnitSpawner: direction 1), paparazzi from the right
		direction = 1;
	}

	/**
	 * Loads the level stage (zone = stage / row width, level = the rest) in mode 'mode', and the
	 * parts of the game that play it.
	 */
	static void startLevel() {
		// Example with 5 levels per zone and stage 7: zone 1, level 2, spawnGroup 447 + 1 * 7 + 5
		// = 459, and the tutorial map is the one whose int 4 is 460.
		int perZone = SaveManager.levelData5[9];
		TutorialScreen.levelIndex = stage / perZone;
		TutorialScreen.stageIndex = stage % perZone;
		// the pools of infinite mode are the zone's Infinite level (AssetNames.levelFiles: per zone
		// its levels, Infinite, Tutorial), by the .lm id their first value holds
		spawnGroup = 447 + stage / perZone * (perZone + 2) + perZone;
		// Map slot k holds the map of stage k (its header names Z_1_<zone>_<level>); the level starts 2 ints in.
		mapData = AllTablesIndex.allTableRefs[stage];
		// the tutorial plays its zone's Tutorial level, the file after the zone's Infinite one
		for (int[] map : AllTablesIndex.allTableRefs) {
			// The whole list is scanned, so the last map with that id wins; in the other modes the
			// stage's own map stays.
			if (mode == 3 && map[4] == spawnGroup + 1) {
				mapData = map;
			}
		}
		// layoutBoard reads columns and rows through this offset, so it is set before the layout.
		LevelBoard.levelOffset = 2;
		layoutBoard();
		// Flags, score, money and shake are cleared on every start, a restart included.
		flags = 0;
		score = 0;
		money = 0;
		camShakeFrames = 0;
		// what the last level left on the board goes back to the pools, their counts with it
		for (GameObject obj : SlotManager.entities) {
			if (obj.active != 0) {
				SpritePool.release(obj);
			}
		}
		SpawnManager.clearAll();
		EffectManager.init();
		ActorLogic.init();
		UnitBehavior.initTables();
		UnitBehavior2.initTable();
		UnitSpawner.init();
		EffectFactory.init();
		HeroController.reset();
		LevelBoard.init();
		LevelBoard.prepareLevel();
		// the tutorial scripts LevelBoard's waves start by index
		ScriptRunner.scripts = ScriptIndex.scriptIndexValues;
		ScriptRunner.reset();
		InputHandler.reset();
		SlotPanel.init();
		// the HUD shows the hero's skills until a unit is picked
		SlotPanel.setModel(HeroController.hero);
		TutorialScreen.init();
		// the results' sprites: the revive popup's taps reach them before the level ends
		TutorialScreen.loadSprites();
		ShakeEffect.reset();
		TurnScene.phase = PHASE_LEVEL;
		// State 4 marks play as running; onPauseTick saves only in this state.
		state = 4;
		EventLogger.logEvent(1, "LEVEL_START");
		// levels are counted from here to endLevel for the interstitial
		AdThrottle.reset();
	}

	/**
	 * Loads the animation slots screen 'screen' uses; slots loaded before stay loaded. The level
	 * may show any rockstar, unit, skill unit and paparazzo, so it loads every slot.
	 */
	static void loadSlots(int screen) {
		if (screen == LEVEL_SCREEN) {
			for (int i = 0; i < SlotManager.slotCount; i++) {
				SlotManager.loadSlot(i);
			}
		}
		// Each screen lists 7 slot ids in codeBytes from screen * 7; -1 marks an empty entry.
		for (int i = 0; i < 7; i++) {
			int slot = GameEngine.codeBytes[screen * 7 + i];
			if (slot != -1) {
				SlotManager.loadSlot(slot);
			}
		}
	}

	/** Frees what startLevel loaded. */
	static void endLevel() {
		// Team selection holds only UnitMenu's resources; a level frees every system that
		// startLevel started.
		if (levelPart == 1) {
			UnitMenu.release();
		} else if (levelPart == 2) {
			SlotPanel.release();
			TutorialScreen.dispose();
			LevelBoard.release();
			ActorLogic.shutdown();
			UnitSpawner.releaseResources();
			UnitBehavior.dispose();
			UnitBehavior2.releaseTable();
			EffectFactory.dispose();
			EffectManager.release();
			SpawnManager.clearAll();
		}
		// levelPart 0 makes updateLogic, drawTexture and onFrameDraw treat the following screens
		// as menus.
		levelPart = 0;
		state = 0;
		TurnScene.phase = PHASE_MENU;
		// an interstitial may follow a level, as often as AdThrottle allows
		AdThrottle.tick(false);
	}

	/** One step of the level. */
	static void updateLevel() {
		if (levelPart == 1) {
			// During team selection only the input state and UnitMenu advance.
			InputHandler.refreshState();
			UnitMenu.update();
			return;
		}
		// the pause popup (7) stops the play while it is open
		if (TurnScene.slots[7 * 20] != -1) {
			return;
		}
		InputHandler.handleInput();
		// After the level ends only the results advance; the board, the actors and the HUD stop.
		if ((flags & 0x20) != 0) {
			TutorialScreen.tick();
		} else {
			// LevelBoard.update runs the tutorial scripts: those its waves start, and a waiting one
			LevelBoard.update();
			ActorLogic.updateAll();
			UnitBehavior.updateUnits();
			UnitSpawner.updateUnits();
			UnitBehavior2.updateUnitFrames();
			SpawnManager.updateAll();
			for (GameObject obj : SlotManager.entities) {
				if (obj.active != 0) {
					EntityMover.update(obj);
				}
			}
			// The draw list is sorted after every mover has run, so drawTexture paints by this
			// step's Y.
			SpritePool.updateAll();
			SpritePool.sortPending();
			HeroController.update();
			SlotPanel.tick();
		}
		// Effects and the shake keep running during the results too.
		EffectManager.update();
		if (camShakeFrames > 0) {
			// The strength is handed over once and the request cleared, so a shake lasts only
			// while something sets camShakeFrames in each step.
			RenderUtil.shakeStrengthX = camShakeFrames;
			camShakeFrames = 0;
		}
		ShakeEffect.tick();
	}

	// ------------------------------------------------------------------
	// GameView
	// ------------------------------------------------------------------

	@Override
	public void onAttach(P_CMainApp app) {
		activity = app;
	}

	@Override
	public void onFrame() {
		// Sound, the image folder and the screen size come before the tables and the save, and the
		// save comes before the texts, whose language it sets.
		SoundManager.init();
		// Displays narrower than the 1024-pixel logical screen take the low/ image set.
		AssetStore.selectFolder(GameRenderer.realWidth < 1024);
		// The screen size as the game classes read it (width, height).
		RenderUtil.gameWidth = GameRenderer.screenWidth;
		RenderUtil.gameHeight = GameRenderer.screenHeight;
		TouchState.init();
		ResourceTables.loadTables();
		SaveManager.loadSave();
		// The texts load the block of the save's language (TextRenderer.loadLines); the five sets
		// are EN, FR, DE, ES and IT, and a language without its own set reads English.
		lastKeyCode = SaveManager.languageCode < 5 ? SaveManager.languageCode : 0;
		TextRenderer.init();
		SlotManager.init();
		EventLogger.begin();
		// Enemies.renderer holds the same TurnScene that GameEngine.init receives as its popup
		// stack.
		engine = new Enemies();
		hud = new TurnScene();
		Enemies.renderer = hud;
		GameEngine.init(engine, hud);
		TurnScene.init();
		TurnScene.phase = PHASE_MENU;
		requestedPhase = 0;
		levelPart = 0;
		status = 0;
		// The title is the first screen; flag 0x20000000 asks for onFrameDraw to load it, as it
		// does after every screen change.
		drawMode = Enemies.TITLE_SCREEN;
		GameView.flags |= 0x20000000;
	}

	@Override
	public void onResumeTick() {
		TextRenderer.loadResources();
		TextRenderer.loadLines();
	}

	@Override
	public void onFrameDraw(int mode) {
		// Leaving the level screen with a level or team selection loaded frees it first.
		if (levelPart != 0 && mode != LEVEL_SCREEN) {
			endLevel();
		}
		// The previous screen's GameEngine data is released before the new screen enters.
		if (GameEngine.params != null) {
			GameEngine.release();
		}
		screenIndex = mode;
		// The slots are loaded before GameEngine.enter receives their handles.
		loadSlots(mode);
		if (mode == LEVEL_SCREEN && levelPart == 0) {
			// team selection lays out on the stage's level map: its .lm id is 442 + its index in
			// AssetNames.levelFiles (5 menu maps, then per zone its levels, Infinite and Tutorial)
			int perZone = SaveManager.levelData5[9];
			// Example with 5 levels per zone and stage 7: 447 + 1 * 7 + 2 = 456, written to short
			// 34 of the level screen's 36-short row.
			GameEngine.shortTable[LEVEL_SCREEN * 36 + 34] = (short) (447 + stage / perZone * (perZone + 2) + stage % perZone);
		}
		GameEngine.enter(SlotManager.handles);
		hud.applyIndices(GameEngine.params);
		if (mode == LEVEL_SCREEN && levelPart == 0) {
			// Team selection comes first; UnitMenu calls proceed() when the team is set.
			levelPart = 1;
			// the team panel's title sprite (the level map it lays out on makes none)
			SpriteRegistry.createAnimation(0, SlotManager.handles);
			cursorIndex = SpriteRegistry.topIndex;
			// the team panel shows the units' stats
			UnitBehavior.initTables();
			UnitMenu.init();
			UnitMenu.loadResources();
		}
		// The phase follows levelPart, so a level entered here runs under PHASE_LEVEL.
		TurnScene.phase = levelPart != 0 ? PHASE_LEVEL : PHASE_MENU;
	}

	@Override
	public int updateLogic() {
		RenderUtil.ticks++;
		TouchState.update();
		// The results screen asks for a save through SaveMarker.pending.
		if (SaveMarker.pending != 0) {
			SaveMarker.pending = 0;
			SaveManager.saveGame();
		}
		switch (requestedPhase) {
			case 3:
				// back to the map; the screen that asked has set GameEngine's exit to it
				requestedPhase = 0;
				break;
			case 4:
				// the exit popup said yes: getStatus ends the game
				requestedPhase = 0;
				status = 1;
				return 0;
			case 5:
				// The same screen change as the star and map taps in Enemies: the next screen goes
				// in state[0] and the request bit 2 in state[53].
				requestedPhase = 0;
				GameEngine.state[0] = LEVEL_SCREEN;
				GameEngine.state[53] |= 2;
				break;
			default:
				break;
		}
		if (levelPart != 0) {
			updateLevel();
		}
		// purchases are polled on every screen: popup 28 opens from the menus and team selection too
		CashShop.processPurchases();
		// A nonzero result means GameEngine left the screen; 4 is the exit screen.
		int result = GameEngine.update();
		TouchState.resolveFlags();
		if (result != 0) {
			if (result == 4) {
				// the screen left for is the exit screen
				status = 1;
				return 0;
			}
			// onFrameDraw loads the screen GameEngine.update put in drawMode.
			GameView.flags |= 0x20000000;
		}
		// A pause (bit 0x20, set by pauseGame) has been seen once the step ran.
		return (GameView.flags & 0x20) != 0 ? 2 : 0;
	}

	@Override
	public int getStatus() {
		if (status != 0) {
			return status;
		}
		// One logic step per frame.
		return 3;
	}

	@Override
	public int loadTexture(ShapeRenderer g) {
		// Returns 1 while GameEngine.state is null and 0 once it exists.
		return GameEngine.state == null ? 1 : 0;
	}

	@Override
	public void drawTexture(ShapeRenderer g) {
		// GameEngine draws the screen first, then the team panel or the level over it, and the
		// popups last, so they stay on top.
		GameEngine.draw(g);
		if (levelPart == 1) {
			UnitMenu.render(g);
		} else if (levelPart == 2) {
			// the board's objects, back to front in the draw list SpritePool keeps sorted by screen
			// Y; painting also gives their animators the screen bounds the actors test
			for (GameObject obj = SpritePool.activeHead; obj != null; obj = obj.nextLink) {
				if (obj.animator != null && obj.animator.data != null) {
					// Positions and shake are in 1/256 pixels: posX 25600 with no shake paints at
					// x 100.
					obj.animator.paint(g, obj.posX + obj.shakeOffsetX >> 8, obj.posY + obj.getYOffset() + obj.shakeOffsetY >> 8);
				}
			}
			EffectManager.drawAll(g);
			ScriptRunner.draw(g);
			SlotPanel.draw(g);
			ScriptRunner.drawOverlay(g);
			if ((flags & 0x20) != 0) {
				// The results are drawn over the board once flag 0x20 ends the play.
				TutorialScreen.render(g);
			}
		}
		hud.drawSprite(g);
	}

	@Override
	public void onKeyPressed(int keyCode) {
		KeyState.updateKey(keyCode, true);
	}

	@Override
	public void onKeyReleased(int keyCode) {
		KeyState.updateKey(keyCode, false);
	}

	@Override
	public void onPauseTick() {
		// The save is written on a pause only while the board is playing (state 4).
		if (levelPart == 2 && state == 4) {
			SaveManager.saveGame();
		}
	}

	@Override
	public void onTimerTick() {
	}

	@Override
	public void onSuspend() {
		// The save is written before the event logger ends.
		SaveManager.saveGame();
		EventLogger.end();
	}

	@Override
	public void onDestroy() {
		// A level still loaded is freed before the screen data, the popups and the tables go.
		if (levelPart != 0) {
			endLevel();
		}
		if (GameEngine.params != null) {
			GameEngine.release();
		}
		TurnScene.release();
		ResourceTables.unloadTables();
	}

	@Override
	public void onRelease() {
		SoundManager.release();
		TouchState.release();
	}

	@Override
	public void onSoundCompleted(int soundId) {
		// Music loops: the finished track is asked for again.
		SoundManager.acquireSlot(soundId, 2);
	}

	@Override
	public void onCreateResources() {
	}
}
