/*
 * Runs the menu side of GameEngine. Taps that no layout sprite took move between the title, star
 * selection and map screens. Taps on popup controls switch sound, open the quests, pick the launch
 * mode or quit, and keys open or close popups. countEntities stores the number of open popups in
 * openScreens, and layoutEntity, isBlocked and canMove act on the count from its last call. Static
 * helpers keep the save's tickets, points and quest progress and write level results into the
 * save, and the popup drawing helpers read the same save bytes and item rows.
 */
package com.Game._Android;

import com.VelmeTec.GameView;
import com.VelmeTec.shape.ShapeRenderer;
import com.VelmeTec.sound.SoundManager;
import com.Game._Android.data.ScriptTable;
import com.Game._Android.gameplay.CashShop;
import com.Game._Android.gameplay.SlotManager;
import com.Game._Android.gameplay.TurnScene;
import com.Game._Android.gameplay.TutorialScreen;
import com.Game._Android.gameplay.UnitMenu;
import com.game.text.render.TextRenderer;
import com.vallenor.GameEngine;
import com.vallenor.RenderUtil;
import com.vallenor.TouchState;
import com.zaldarel.engine.ResourceCache;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.SpriteRegistry;

import java.util.Arrays;

/**
 * The menu handler of GameEngine and the menu-side state of the game. One value goes by one name
 * here:
 * - renderer: the TurnScene popup stack (GameEngine.hud), also written menuState, hud,
 *   audioPlayer.play (= setOffset) and GameState.notifier.post (= setOffset).
 * - GameEngine.state: the screen state array, also written sceneState and stateFlags.
 * - currentWorld: the selected rockstar's save record (1258 bytes each), also written saveSlot,
 *   mode, heroId, UserManager.playerIndex and GameState.currentSlot.
 * - spendCurrency(amount, kind): also written spend, playSound(amount, kind) and
 *   GameState.setFlags(-amount, kind); a negative amount adds.
 * - notifyEvent(id, amount, arg): also written sendEvent, trigger and playSound(id, amount, arg).
 * - GameEngine.shortParams (7 shorts per control), also written unitStats.
 * - GameEngine.handler.drawAt, also written enemyView.drawEnemy and panelRenderer.render.
 */
public final class Enemies extends GameEngine {

	/** Screens of the menus, as GameView.drawMode and the rows of ScreenTables. */
	public static final int TITLE_SCREEN = 0;
	public static final int STAR_SCREEN = 1;

	public static TurnScene renderer;
	public static int currentWorld;
	/** GameState.currentStage: the zone id of the selected rockstar's record. */
	public static int currentStage;

	/**
	 * resetSelection sets selectedUnit, selectedRow, lastSelected and pendingSpawn back;
	 * onTurnStart also clears selectedRow.
	 */
	public static int selectedUnit;
	public static int selectedRow;
	/** The sprite the last tap triggered. */
	public static int selectedSprite = -1;
	public static int frameId;
	public static int unitA;
	public static int unitB;
	public static int subUnit;
	public static int spriteBase;
	public static int lastSelected = -1;
	public static int pendingSpawn = -1;
	/**
	 * handleSelection sets this back to 0 after every answer on popup 28.
	 */
	public static int nextAction;
	/** Popups open after the last countEntities. */
	static int openScreens;

	/**
	 * Holds no state of its own; GameLoop.onFrame makes the one instance and hands it to
	 * GameEngine.init.
	 */
	public Enemies() {
	}

	// ------------------------------------------------------------------
	// currency and events
	// ------------------------------------------------------------------

	/**
	 * Takes amount of currency kind (a negative amount adds it). Kinds 1 (bought) and 2 are the
	 * tickets at save offset 78, kind 3 the earned points at 82.
	 */
	public static void spendCurrency(int amount, int kind) {
		// Kind 3 reads the int at 82; every other kind, not only 1 and 2, reads the one at 78.
		int offset = kind == 3 ? 82 : 78;
		int value = RenderUtil.readInt(SaveManager.saveData, offset) - amount;
		// The balance never goes below zero: spending 8 of 5 stores 0, while amount -10 on a
		// balance of 5 stores 15.
		if (value < 0) {
			value = 0;
		}
		RenderUtil.writeInt(SaveManager.saveData, offset, value);
	}

	/**
	 * A game event (id, by amount, about arg) moves the objectives of the three quests. Quest q's
	 * record is 18 bytes at save offset 14 + q * 18 (byte 0 the quest row, an int of progress per
	 * objective at 1 and 5); its objectives are at actionFlags row * 13 + 3 + k * 4 (event id, count,
	 * frame) with its target at +5 (-1 for any).
	 */
	public static void notifyEvent(int id, int amount, int arg) {
		// Events are ignored until both the save and the action table are loaded.
		if (SaveManager.saveData == null || SaveManager.actionFlags == null) {
			return;
		}
		for (int q = 0; q < 3; q++) {
			// q = 2 gives base 50, so the three records take bytes 14 to 67.
			int base = q * 18 + 14;
			int quest = SaveManager.saveData[base];
			// The quest byte is read signed, so a record holding -1 has no quest and is skipped.
			if (quest < 0) {
				continue;
			}
			for (int k = 0; k < 2; k++) {
				// Quest row 2, objective 1 gives entry 2 * 13 + 3 + 4 = 33: its event id at 33 and
				// its target at 35.
				int entry = quest * 13 + 3 + k * 4;
				if (SaveManager.actionFlags[entry] != id) {
					continue;
				}
				int target = SaveManager.actionFlags[entry + 2];
				// A -1 on either side matches anything, so an event with arg -1 moves every
				// objective of its id, whatever the target.
				if (target != -1 && arg != -1 && target != arg) {
					continue;
				}
				// The progress ints sit at base + 1 and base + 5; for quest 1, objective 0 updates
				// bytes 33 to 36.
				int progress = RenderUtil.readInt(SaveManager.saveData, base + 1 + k * 4) + amount;
				RenderUtil.writeInt(SaveManager.saveData, base + 1 + k * 4, progress);
			}
		}
	}

	// ------------------------------------------------------------------
	// items (rows of 16 ints in SaveManager.levelX, grouped by category in field 0)
	// ------------------------------------------------------------------

	public static int getCategoryStart(int category) {
		// Returns the first row whose field 0 matches, so a category's rows must be contiguous for
		// start and count to describe one block: with field 0 values 0, 0, 1, 1, 1, category 1
		// starts at row 2.
		int rows = SaveManager.levelX.length / 16;
		for (int row = 0; row < rows; row++) {
			if (SaveManager.levelX[row * 16] == category) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * Counts every row of the category, 3 in the example above; an unknown category gives 0, where
	 * getCategoryStart gives -1.
	 */
	public static int getCategoryCount(int category) {
		int rows = SaveManager.levelX.length / 16;
		int count = 0;
		for (int row = 0; row < rows; row++) {
			if (SaveManager.levelX[row * 16] == category) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Gives the item of row 'row': its ownership byte is set and a currency row pays out. Returns
	 * false when it was already owned.
	 */
	public static boolean grantItem(int nameIndex, int row, int packId, int kind, int amount, int flagIndex) {
		// A flagIndex of -1 skips the ownership byte, so such an item is granted however often it
		// is asked for.
		if (flagIndex != -1) {
			if (SaveManager.saveData[flagIndex] != 0) {
				return false;
			}
			SaveManager.saveData[flagIndex] = 1;
		}
		// Kind 1 pays the row's price (field 1) plus amount in tickets: price 50 and amount 10
		// call spendCurrency(-60, 1), which adds 60 at offset 78.
		if (kind == 1) {
			spendCurrency(-(SaveManager.levelX[row * 16 + 1] + amount), 1);
		}
		// The save is written on every grant that gets this far.
		SaveManager.saveGame();
		return true;
	}

	/**
	 * The results offer: item 'row' is a cash shop row (TutorialScreen.start offers a kind 10 row
	 * or one of category 0, the rows CashShop pays out for a purchase), so the cash shop is asked
	 * for its pack, as popup 28's pack buttons ask for theirs.
	 */
	public static void selectItem(int row) {
		// Field 3 of the item row is the pack id handed to the cash shop.
		CashShop.onCashClicked(SaveManager.levelX[row * 16 + 3]);
	}

	// ------------------------------------------------------------------
	// flow
	// ------------------------------------------------------------------

	/**
	 * The results are done: the level's progress, and its score when it beats the best one the
	 * results showed (TutorialScreen.start: one a zone in mode 1, one a stage otherwise), go into
	 * the save.
	 */
	public static void finishLevel() {
		// GameLoop.endPlay sets bit 0x40 on a win, so only won levels add progress; the score
		// check below runs for losses too.
		if ((GameLoop.flags & 0x40) != 0) {
			SaveManager.addProgress(currentWorld);
		}
		int zone = TutorialScreen.levelIndex;
		// Mode 1 keeps one best score per zone, the other modes one per stage of the zone; the
		// score is written only when it is strictly higher.
		if (GameLoop.mode == 1) {
			if (GameLoop.score > SaveManager.getValue(currentWorld, zone)) {
				SaveManager.setValue(currentWorld, GameLoop.score, zone);
			}
		} else if (GameLoop.score > SaveManager.getSlotValue(currentWorld, TutorialScreen.stageIndex, zone)) {
			SaveManager.setSlotValue(currentWorld, TutorialScreen.stageIndex, zone, GameLoop.score);
		}
		SaveManager.saveGame();
	}

	/** Popup 0 closed: the player's turn on the map starts again. */
	public static void onTurnStart() {
		selectedSprite = -1;
		selectedRow = 0;
	}

	/**
	 * Popup 7 (the pause) closed in phase 'phase': nothing to undo, the level goes on by itself once
	 * the popup is gone (GameLoop.updateLevel).
	 */
	public static void onPhaseChanged(int phase) {
	}

	/** Popup 28 (not enough tickets) answered on sprite 'sprite'. */
	public static void handleSelection(int sprite) {
		// a ticket pack button: the cash shop is asked for its pack (the button's argument)
		if (controlOf(28, sprite) != -1) {
			// The tapped sprite's imageId is its control row in shortParams (7 shorts each), and
			// short 2 of that row is the pack id; pendingState 1 then closes popup 28, which
			// controlOf found on top.
			CashShop.onCashClicked(shortParams[SpriteRegistry.sprites[sprite].imageId * 7 + 2]);
			TurnScene.pendingState = 1;
		}
		// The selection is cleared whatever was tapped.
		selectedSprite = -1;
		nextAction = 0;
	}

	public static void resetSelection() {
		selectedUnit = 0;
		selectedRow = 0;
		selectedSprite = -1;
		lastSelected = -1;
		pendingSpawn = -1;
	}

	// ------------------------------------------------------------------
	// drawing helpers of the popups
	// ------------------------------------------------------------------

	/** The ticket balance, drawn at the top right (or at x when x >= 0). */
	public static void drawHud(ShapeRenderer g, int x) {
		// Reads the same ticket int at offset 78 that spendCurrency kinds 1 and 2 change.
		int tickets = RenderUtil.readInt(SaveManager.saveData, 78);
		// The first call passes no renderer and its result is used as the width: with screenWidth
		// 1024 and width 60, the number starts at x 940, so its right edge sits 24 pixels from the
		// side.
		int width = TextRenderer.drawNumber(null, tickets, 0, 0, 0, 7);
		TextRenderer.drawNumber(g, tickets, x >= 0 ? x : RenderUtil.screenWidth - 24 - width, 24, 0, 7);
	}

	public static void drawOverlay(ShapeRenderer g) {
		drawHud(g, -1);
	}

	public static void drawLabel(ShapeRenderer g, int x, int y, int frame) {
		TextRenderer.drawNumber(g, frame, x, y, 0, 6);
	}

	public static void drawItemSprite(ShapeRenderer g, int x, int y, int row, SequenceSprite sprite) {
		// Field 9 of the item row is the animation, drawn from the sprite data behind slot handle
		// 1.
		int anim = SaveManager.levelX[row * 16 + 9];
		RenderUtil.drawSpriteFrames(g, x, y, 0, anim, 0, (byte[]) ResourceCache.entries[SlotManager.handles[1]]);
	}

	public static void drawItemIcon(ShapeRenderer g, int x, int y, int row, int offset, boolean price) {
		// Only the price (field 1) is drawn, 40 pixels below y and offset pixels right of x.
		if (price) {
			TextRenderer.drawNumber(g, SaveManager.levelX[row * 16 + 1], x + offset, y + 40, 0, 6);
		}
	}

	public static void drawUnitIcon(ShapeRenderer g, int x, int y, int skill) {
		// A negative skill draws nothing.
		if (skill >= 0) {
			RenderUtil.drawSpriteFrames(g, x, y, 0, skill, 0, (byte[]) ResourceCache.entries[SlotManager.handles[1]]);
		}
	}

	// ------------------------------------------------------------------
	// GameEngine
	// ------------------------------------------------------------------

	@Override
	public int getSpriteIndex(int type) {
		// Negative types map to sprite 0; others pass through unchanged.
		return type < 0 ? 0 : type;
	}

	@Override
	public int lookupFrame(int index, int conditionId) {
		return conditionId;
	}

	/**
	 * Taps that no layout sprite took: the title goes on, the star selection picks a rockstar by
	 * the column tapped (a locked one is refused), the map picks a level of the rockstar's zone by
	 * the column tapped and opens the launch popup (30) for it.
	 */
	@Override
	public void layoutEntity(int x, int y, boolean fixedCanvas, boolean skipLog) {
		// A currentIndex other than -1 is handled as a control tap before the release test below,
		// so it acts for every point passed, not only for releases.
		if (currentIndex != -1) {
			selectedSprite = currentIndex;
			onControl(currentIndex);
		}
		// Only a release counts as a tap; a press and a move pass their points too.
		if ((TouchState.getFlags() & 1) == 0 || x < 0 || fixedCanvas || openScreens != 0
				|| (state[53] & 6) != 0) {
			return;
		}
		// Before the screen width is known, 1024 is used, so the column arithmetic below never
		// divides by zero.
		int width = RenderUtil.screenWidth > 0 ? RenderUtil.screenWidth : 1024;
		switch (GameView.screenIndex) {
			case TITLE_SCREEN:
				// state[0] names the next screen and bit 2 of state[53] asks for the change;
				// because the guard above drops taps while that bit is set, a second tap before
				// the change is ignored.
				state[0] = STAR_SCREEN;
				state[53] |= 2;
				break;
			case STAR_SCREEN: {
				int stars = SaveManager.levelData5[1];
				// Columns are equal slices of the width: with 4 stars on a 1024-pixel screen, x
				// 700 gives 2800 / 1024 = star 2.
				int star = x * stars / width;
				// Star 0 can always be picked, even when isUnlocked refuses it.
				if (SaveManager.isUnlocked(star) || star == 0) {
					currentWorld = star;
					SaveManager.selectStage(star);
					state[0] = GameLoop.MAP_SCREEN;
					state[53] |= 2;
				}
				break;
			}
			case GameLoop.MAP_SCREEN: {
				int perZone = SaveManager.levelData5[9];
				// With 5 levels per zone, x 500 gives level 2, and in zone 1 scrollOffset becomes
				// 1 * 5 + 2 = 7.
				int level = x * perZone / width;
				// the launch popup (30) starts this level of the zone when it closes, in the mode
				// chosen on it (campaign until then)
				GameLoop.scrollOffset = currentStage * perZone + level;
				GameLoop.selectedLevel = 0;
				// Opens popup 30 on the TurnScene stack; the screen itself does not change here.
				renderer.setOffset(30, 0);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void drawBackground(ShapeRenderer g) {
	}

	@Override
	public void drawLayer(ShapeRenderer g, int i) {
	}

	@Override
	public void drawAt(ShapeRenderer g, int index, int layerType) {
	}

	@Override
	public void drawOverlay(ShapeRenderer g, boolean secondary) {
		// The ticket balance is drawn on the primary pass only.
		if (!secondary) {
			drawHud(g, -1);
		}
	}

	@Override
	public void reset() {
		selectedSprite = -1;
	}

	@Override
	public void drawEntity(ShapeRenderer g, int index) {
	}

	/**
	 * Keys while the screen hands them over (screen flag 0x8000): back over a popup closes only that
	 * popup, back on the title asks to leave (popup 6), back and menu during play pause it
	 * (popup 7), the menu key opens the options (popup 2). A key taken here is
	 * consumed, so GameEngine does not also leave the screen by it (its row's key exits).
	 */
	@Override
	public boolean isBlocked(int key) {
		// With a popup open, back sets pendingState 1 to close the top one and every other key is
		// returned unconsumed, so the branches below only ever see keys while no popup is open.
		if (openScreens != 0 && key == 28) {
			TurnScene.pendingState = 1;
		} else if (openScreens != 0) {
			return false;
		} else if (key == 28 && GameView.screenIndex == TITLE_SCREEN) {
			renderer.setOffset(6, 0);
		} else if ((key == 28 || key == 82) && GameLoop.levelPart == 2 && (GameLoop.flags & 0x20) == 0) {
			renderer.setOffset(7, 0);
		} else if (key == 82) {
			renderer.setOffset(2, 0);
		} else {
			return false;
		}
		// The key is cleared so that it is not read again once consumed here.
		RenderUtil.lastKey = 0;
		return true;
	}

	/**
	 * The action of 'sprite' when it is one of the controls (ScriptTable.scriptCode) of popup
	 * 'screen' and that popup is the one on top; -1 otherwise.
	 */
	static int controlOf(int screen, int sprite) {
		// A negative sprite, or a popup that is not on top, gives -1, so each caller's switch can
		// only act for the top popup.
		if (sprite < 0 || renderer.topScreen != screen) {
			return -1;
		}
		int action = SpriteRegistry.sprites[sprite].imageId;
		// A popup owns 30 script codes, with its control entries as triples from offset 1 to 24, 8
		// in all, and the action at +1; popup 2's entries start at 61, 64 and so on up to 82. An
		// entry whose first code is -1 is empty.
		for (int at = screen * 30 + 1; at < screen * 30 + 25; at += 3) {
			if (ScriptTable.scriptCode[at] != -1 && ScriptTable.scriptCode[at + 1] == action) {
				return action;
			}
		}
		return -1;
	}

	/**
	 * A tapped popup control: the options' music (55) and sound (56) switches turn SoundManager's
	 * groups (which TurnScene shows on them) on or off, its quests button (67) opens the quests; the
	 * pause popup's resume (68) closes it; the launch popup's campaign (63), infinite
	 * (64) and tutorial (65) buttons pick the mode; the exit popup's yes (10) quits
	 * (GameLoop.requestedPhase 4) and its no (4) closes it.
	 */
	static void onControl(int sprite) {
		// a control whose row names a popup (ScreenTables.shortParamSource [1]) opens it, as
		// GameEngine does for the controls of a layout
		int action = renderer.topScreen < 0 ? -1 : controlOf(renderer.topScreen, sprite);
		// Short 1 of the action's row names a popup, or -1 for none; a control can both open a
		// popup here and act in one of the switches below.
		if (action != -1 && shortParams[action * 7 + 1] != -1) {
			renderer.setOffset(shortParams[action * 7 + 1], 0);
		}
		// Each switch names its own popup, so it acts only when that popup is on top.
		switch (controlOf(2, sprite)) {
			case 55:
				SoundManager.setMuted(2, !SoundManager.isMuted(2));
				// Muting lets the track's slot go (SoundManager.applyFlags), so switched on, the
				// screen asks for its track again; switched off, the request is refused.
				SoundManager.acquireSlot(state[27], 2);
				break;
			case 56:
				SoundManager.setMuted(1, !SoundManager.isMuted(1));
				break;
			case 67:
				openQuests();
				break;
			default:
				break;
		}
		if (controlOf(7, sprite) == 68) {
			// Resume only closes the pause; GameLoop.updateLevel goes on by itself once the popup
			// is gone.
			TurnScene.pendingState = 1;
		}
		switch (controlOf(30, sprite)) {
			case 63:
				launch(0);
				break;
			case 64:
				launch(1);
				break;
			case 65:
				launch(3);
				break;
			default:
				break;
		}
		switch (controlOf(6, sprite)) {
			case 10:
				// GameLoop.updateLogic consumes phase 4 on its next step, sets its status and ends
				// the game.
				GameLoop.requestedPhase = 4;
				break;
			case 4:
				TurnScene.pendingState = 1;
				break;
			default:
				break;
		}
	}

	/**
	 * The quests button: the three quest popups (14-16) open, one for each quest record. One without a
	 * quest (-1, as SaveManager's reset leaves it) first takes the quest row of its number, with no
	 * progress and no flags, so the popups have a quest to show.
	 */
	static void openQuests() {
		for (int q = 0; q < 3; q++) {
			int base = q * 18 + 14;
			// A negative byte 0 marks a record without a quest.
			if (SaveManager.saveData[base] < 0) {
				// All 18 bytes are zeroed first, so the new quest starts with no progress; then
				// byte 0 takes row q, so record 1 gets quest row 1.
				Arrays.fill(SaveManager.saveData, base, base + 18, (byte) 0);
				SaveManager.saveData[base] = (byte) q;
			}
			// Popups 14, 15 and 16 open in quest order, whether their record had a quest before or
			// not.
			renderer.setOffset(14 + q, 0);
		}
	}

	/** The launch popup's mode button: the popup closes and its closing starts the level in 'mode'. */
	private static void launch(int mode) {
		// 0 is campaign, 1 infinite and 3 tutorial, as GameLoop.mode numbers them; pendingState 1
		// closes popup 30.
		GameLoop.selectedLevel = mode;
		TurnScene.pendingState = 1;
	}

	/** Runs the popups when the screen has no layout of its own (GameEngine runs them otherwise). */
	@Override
	public int countEntities() {
		// state[63] of -1 marks a screen without a layout, whose popups are counted here;
		// otherwise TurnScene's own open count is taken.
		if (state[63] == -1) {
			openScreens = renderer.getCount();
		} else {
			openScreens = renderer.openScreenCount;
		}
		return openScreens;
	}

	/**
	 * A tapped sprite: popups take it first (TurnScene acts on selectedSprite), then the team
	 * selection's buttons, the results screen's buttons or the HUD's skill slots. A taken tap keeps
	 * the screen where it is.
	 */
	@Override
	public boolean canMove(int triggerType) {
		// selectedSprite is set before any test, so TurnScene and the handlers below see the tap
		// even when it is consumed here.
		selectedSprite = triggerType;
		if (openScreens != 0) {
			// the results' offer and exit lie over their popups (25, 29), which stay open
			if (GameLoop.levelPart == 2 && (GameLoop.flags & 0x20) != 0) {
				TutorialScreen.handlePress(triggerType);
			}
			// With any popup open, the tap is always consumed.
			return true;
		}
		switch (GameLoop.levelPart) {
			case 1:
				// levelPart 1 is team selection and 2 the level; on the menu screens (0) the tap
				// is not taken.
				return UnitMenu.handleClick(triggerType);
			case 2:
				if ((GameLoop.flags & 0x20) != 0) {
					return TutorialScreen.handlePress(triggerType);
				}
				// During play, only a HUD skill slot, looked up by the sprite's imageId, takes the
				// tap.
				return SlotPanel.isSlotAt(SpriteRegistry.sprites[triggerType].imageId);
			default:
				return false;
		}
	}

	@Override
	public void flush() {
	}
}
