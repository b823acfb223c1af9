/*
 * Runs whole plays from the launcher under Robolectric and checks what they leave behind: the best
 * score and star bits in SaveManager.saveData, tickets paid only once a payment is accepted,
 * infinite waves and the tutorial script's waits. Every test starts through launch(), which seeds
 * the game's random source so the draws repeat. shutDown tears the activity down and resets the
 * payment flag after each test. startFirstLevel, placeFans and playFirstLevel chain the path from
 * launcher to board, the fans, and a capped frame loop that runs until an end bit is set in
 * GameLoop.flags. leaveResults taps back to the map and the title so the next play can start.
 */
package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.Game._Android.actors.UnitSpawner;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.Game._Android.gameplay.TutorialScreen;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.GameView;
import com.VelmeTec.math.FastMath;
import com.stubs.gl.NullGL;
import com.vallenor.RenderUtil;

import fr.orange.sdk.payment.PaymentManager;

import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * Levels played from the launcher with taps, in the mode the launch popup (30) picks: the
 * results' best score kept in the save across a restart, with the stars, and the item offer
 * bought or refused; infinite mode's waves; the tutorial's scripts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ResultsAndModesTest {

	private final NullGL gl = new NullGL();
	private ActivityController<RockstarsVsPaparazzi> controller;

	/** The game shut down after each test, failed or not, so the next one starts its own. */
	@After
	public void shutDown() {
		// Runs after failures too; it relies on launch() having set controller, and after a
		// relaunch it destroys the newest controller.
		controller.pause().stop().destroy();
		// Reset so a test that accepted payment leaves it refused for the next one.
		PaymentManager.setPaymentAccepted(false);
	}

	@Test
	public void aBetterScoreIsKeptAcrossARestartAndAWorseOneLeavesIt() {
		launch();
		// a lost play (fans bought, none on the road) scores the fans on the board
		int lost = playFirstLevel(false);
		assertTrue(lost > 0);
		leaveResults();
		assertEquals(lost, bestScore());
		// a won play scores the paparazzi stopped as well: it beats the stored one, and earns a star
		int won = playFirstLevel(true);
		assertTrue(won > lost);
		leaveResults();
		assertEquals(won, bestScore());
		// The level's star byte, the same one LevelPlayTest.starBits reads; the win sets bit 0x10.
		byte stars = SaveManager.saveData[slot() + 1066];
		assertTrue((stars & 0x10) != 0);
		// Destroyed here; the relaunch below makes the controller that shutDown destroys.
		controller.pause().stop().destroy();

		// the next start reads them back; a worse score shows the best one and leaves it
		launch();
		frames(3);
		assertEquals(won, bestScore());
		assertEquals(stars, SaveManager.saveData[slot() + 1066]);
		// launch() reseeds the random source, so the lost play repeats its earlier score exactly.
		assertEquals(lost, playFirstLevel(false));
		// highScore shows the stored best, not the lower score just made.
		assertEquals(won, TutorialScreen.highScore);
		leaveResults();
		assertEquals(won, bestScore());
	}

	@Test
	public void theOfferGoesToTheCashShopAndPaysOnlyWhenBought() {
		GameLaunch.orangeSim();
		launch();
		playFirstLevel(false);
		// the offer is a ticket pack (category 0), as the item offered first (kind 10) is none here
		int pack = TutorialScreen.selectedIndex;
		assertEquals(0, SaveManager.levelX[pack * 16]);
		// unpaid: a tap on it asks the billing route for the pack, and no tickets come in
		int top = Enemies.renderer.topScreen;
		// (512,268) is the offer; press sends a real down and up.
		press(512, 268);
		frames(10);
		assertEquals(0, tickets());
		// The top screen is unchanged: the unpaid press neither closes the offer nor moves on.
		assertEquals(top, Enemies.renderer.topScreen);
		// paid (the test's own call): the pack's tickets come in
		PaymentManager.setPaymentAccepted(true);
		press(512, 268);
		frames(10);
		// Entry 1 of the pack's 16-entry row in levelX must equal the tickets now in the save.
		assertEquals(SaveManager.levelX[pack * 16 + 1], tickets());
	}

	@Test
	public void infiniteModeSendsWaveAfterWave() {
		launch();
		startFirstLevel(INFINITE);
		assertEquals(1, GameLoop.mode);
		placeFans(true);
		// the pools of the first zone's Infinite level come round after round, until the hero falls
		int most = 0;
		// Capped at 6000 frames, until the end bit 0x20; most keeps the peak paparazzi count seen.
		for (int f = 0; f < 6000 && (GameLoop.flags & 0x20) == 0; f++) {
			frames(1);
			most = Math.max(most, paparazzi());
		}
		assertTrue(LevelBoard.waveNumber >= 2);
		assertTrue(most > 0);
		// back gives up the revive offer; the zone's best score (mode 1 keeps one a zone) is stored
		for (int f = 0; f < 500 && (GameLoop.flags & 0xc0) == 0; f++) {
			GameLaunch.key(KeyEvent.KEYCODE_BACK);
			frames(20);
		}
		int score = GameLoop.score;
		assertTrue(score > 0);
		leaveResults();
		// getValue(world, 0) is where mode 1 keeps the zone's best score.
		assertEquals(score, SaveManager.getValue(Enemies.currentWorld, 0));
	}

	@Test
	public void theTutorialRunsItsScriptsAsThePlayerFollowsThem() {
		launch();
		startFirstLevel(TUTORIAL);
		assertEquals(3, GameLoop.mode);
		// the first zone's Tutorial map starts script 7 at once: it shows its hints and holds the
		// board's time while it waits, first for the hero's double tap (its hint points at him)
		int time = awaitWait(8);
		assertEquals(7, script());
		frames(100);
		assertEquals(time, LevelBoard.timer);
		tapHero();
		// then it highlights a cell and waits for a fan placed from the HUD's first slot
		awaitWait(1);
		assertEquals(6, LevelBoard.cellTypes[3]);
		GameLaunch.tap(90, 30);
		frames(1);
		// Exactly one unit: a tap that places none by the rank roll would fail here, so the seed
		// has to give a placement.
		assertEquals(1, UnitSpawner.countActiveUnits());
		// a hint shown for 2500 ms (110 frames), then a wait for the hero's shout, which the fan
		// cheers
		int shown = 0;
		// Counts frames until the wait flag turns to 32; the bounds require at least 110 and fewer
		// than 300.
		for (; shown < 300 && waitFlags() != 32; shown++) {
			frames(1);
		}
		assertTrue(shown >= 110 && shown < 300);
		// the fan has walked in to its cell (column 0) by then
		assertEquals(cellX(0), SlotManager.entities[152].posX >> 8);
		tapHero();
		// script 7 runs to its end, and the wave's next row starts script 8
		for (int f = 0; f < 400 && script() != 8; f++) {
			frames(1);
		}
		assertEquals(8, script());
		// after its hints it opens one road cell (column 6, row 3) and waits for the fan dragged
		// there from its cell
		awaitWait(2);
		// 1 marks the road cell the script opened.
		assertEquals(1, LevelBoard.getCell(6, 3));
		GameObject fan = SlotManager.entities[152];
		drag(fan.posX >> 8, (fan.getYOffset() >> 8) + 30 - GameLoop.rowHeight / 2, cellX(6), cellY(3));
		GameObject unit = LevelBoard.getTile(6, 3);
		assertEquals(2, unit.poolKind);
		// then for the unit's first skill: the drop selected it, and the HUD's first slot, once
		// the panel shows the unit, is that skill
		awaitWait(64);
		// 20 frames for the HUD to switch to the unit's panel before slot 0 is tapped.
		frames(20);
		GameLaunch.tap(90, 30);
		frames(1);
		assertEquals(1, unit.skillLevel);
		// script 9 waits for the paparazzo of lane 3, whom the unit stops, and script 10 gives
		// the controls back; the wave is then done and the tutorial won
		for (int f = 0; f < 3000 && (GameLoop.flags & 0x20) == 0; f++) {
			frames(1);
		}
		assertEquals(10, script());
		// scriptPc equal to script 10's length means the script ran past its last entry.
		assertEquals(ScriptRunner.scripts[10].length, (int) ReflectionHelpers.getStaticField(ScriptRunner.class, "scriptPc"));
		// A single paparazzo was counted for the wave.
		assertEquals(1, LevelBoard.spawnedCount);
		assertEquals(0x40, GameLoop.flags & 0xc0);
		// and its results lead to the map
		leaveResults();
	}

	/** Frames until the script waits on 'flags' alone; returns the board's time then. */
	private int awaitWait(int flags) {
		// Capped at 300 frames; the assertions after it fail unless the flags match exactly and
		// the runner is waiting.
		for (int f = 0; f < 300 && waitFlags() != flags; f++) {
			frames(1);
		}
		assertEquals(flags, waitFlags());
		assertTrue(ScriptRunner.isWaiting());
		return LevelBoard.timer;
	}

	/** A double tap on the hero (column 1, row 2). */
	private void tapHero() {
		// (176,370) is the hero's cell; the frame between the taps makes them two separate taps.
		GameLaunch.tap(176, 370);
		frames(1);
		GameLaunch.tap(176, 370);
		frames(1);
	}

	/**
	 * The launcher started; the game's draws (the infinite pools, the hero's rolls) are random, so
	 * a fixed seed repeats a run (one whose fans hold out two infinite rounds).
	 */
	private void launch() {
		controller = GameLaunch.start(gl);
		// Seeded right after the start and before any frame, so every run draws the same sequence.
		ReflectionHelpers.<Random>getStaticField(FastMath.class, "random").setSeed(3);
	}

	/** A finger pressed at x,y for a frame, then lifted, as on a device. */
	private void press(int x, int y) {
		GameLaunch.touch(MotionEvent.ACTION_DOWN, x, y);
		// The frame between down and up lets the game see the press held.
		frames(1);
		GameLaunch.touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	private static int script() {
		return ReflectionHelpers.getStaticField(ScriptRunner.class, "scriptIndex");
	}

	private static int waitFlags() {
		return ReflectionHelpers.getStaticField(ScriptRunner.class, "waitFlags");
	}

	/** The launch popup's buttons: campaign, infinite, tutorial. */
	private static final int CAMPAIGN = 120;
	/**
	 * Buttons sit 112 px apart on the row at y 236: 120, 232, 344.
	 */
	private static final int INFINITE = 232;
	private static final int TUTORIAL = 344;

	/**
	 * Title -> the first star -> the map's first level -> the launch popup's mode button at
	 * (modeX, 236) -> team selection (three units, start): the board plays.
	 */
	private void startFirstLevel(int modeX) {
		frames(5);
		GameLaunch.tap(500, 300);
		frames(3);
		GameLaunch.tap(10, 300);
		frames(3);
		GameLaunch.tap(10, 300);
		frames(20);
		GameLaunch.tap(modeX, 236);
		frames(40);
		// levelPart 1 shows the launch popup's close entered the level.
		assertEquals(1, GameLoop.levelPart);
		for (int i = 0; i < 4; i++) {
			frames(8);
			GameLaunch.tap(i < 3 ? 576 : 970, i < 3 ? 160 : 560);
		}
		frames(8);
		assertEquals(4, GameLoop.state);
	}

	/**
	 * The HUD's first three slots each place a fan (a tap may place none, by the hero's rank roll);
	 * on 'road' the fans, once on their cells, are dragged onto the road, one a lane, where they
	 * fight the paparazzi.
	 */
	private void placeFans(boolean road) {
		for (int slot : new int[] {3, 0, 1}) {
			int money = GameLoop.getMoney();
			for (int tries = 0; tries < 5 && GameLoop.getMoney() == money; tries++) {
				GameLaunch.tap(90 + 100 * slot, 30);
				frames(1);
			}
		}
		// On 'road', 400 frames let the fans walk to their cells; otherwise no wait.
		for (int f = 0; road && f < 400; f++) {
			frames(1);
		}
		// An empty array skips the drags when not 'road'.
		for (int[] cell : road ? new int[][] {{5, 1}, {5, 2}, {5, 3}, {3, 3}} : new int[0][]) {
			GameObject fan = null;
			for (int i = 152; i < 166 && fan == null; i++) {
				// Picks the lowest active slot among 152-165, and the loop stops once one is
				// found.
				fan = SlotManager.entities[i].active != 0 ? SlotManager.entities[i] : null;
			}
			drag(fan.posX >> 8, (fan.getYOffset() >> 8) + 30 - GameLoop.rowHeight / 2, cellX(cell[0]), cellY(cell[1]));
		}
	}

	/** A finger pressed at x0,y0, moved to x1,y1 and lifted there, a frame between each. */
	private void drag(int x0, int y0, int x1, int y1) {
		GameLaunch.touch(MotionEvent.ACTION_DOWN, x0, y0);
		frames(1);
		GameLaunch.touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		frames(1);
		GameLaunch.touch(MotionEvent.ACTION_MOVE, x1, y1);
		frames(1);
		GameLaunch.touch(MotionEvent.ACTION_UP, x1, y1);
		frames(1);
	}

	/** The screen centre of board cell column, row. */
	private static int cellX(int column) {
		return GameLoop.originX + column * GameLoop.tileHeight + GameLoop.tileHeight / 2;
	}

	private static int cellY(int row) {
		return GameLoop.originY + row * GameLoop.rowHeight + GameLoop.rowHeight / 2;
	}

	/**
	 * A campaign play of the first level with three fans, on the road (won) or not (lost: back
	 * gives up the revive offer); the results tally until they wait for a tap. Returns the score.
	 */
	private int playFirstLevel(boolean defended) {
		startFirstLevel(CAMPAIGN);
		placeFans(defended);
		// the hero down ends the play (0x20) with the revive offer (23) open; one back gives it up
		// (a back more, once it is closed, would leave the results for the map)
		boolean givenUp = false;
		// Capped at 20000 frames, until the win (0x40) or loss (0x80) bit; back is sent once, only
		// while the revive offer (23) is on top.
		for (int f = 0; f < 20000 && (GameLoop.flags & 0xc0) == 0; f++) {
			if (Enemies.renderer.topScreen == 23 && !givenUp) {
				GameLaunch.key(KeyEvent.KEYCODE_BACK);
				givenUp = true;
			}
			frames(1);
		}
		assertEquals(defended ? 0x40 : 0x80, GameLoop.flags & 0xc0);
		// Waits for the tally popup (29), then 150 frames for the score to finish counting.
		for (int f = 0; f < 500 && Enemies.renderer.topScreen != 29; f++) {
			frames(1);
		}
		frames(150);
		return GameLoop.score;
	}

	/** Taps until the results lead back to the map. */
	private void leaveResults() {
		for (int f = 0; f < 1000 && GameView.screenIndex != GameLoop.MAP_SCREEN; f++) {
			if (f % 40 == 39) {
				// One tap every 40 frames (frames 39, 79, ...), capped at 1000 frames.
				GameLaunch.tap(512, 500);
			}
			frames(1);
		}
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		// back to the title, where the next play starts
		GameLaunch.key(KeyEvent.KEYCODE_BACK);
		frames(3);
		GameLaunch.key(KeyEvent.KEYCODE_BACK);
		frames(3);
	}

	private static int slot() {
		// The world's base index in saveData; the star byte lies 1066 beyond it.
		return Enemies.currentWorld * 1258 + 339;
	}

	private static int bestScore() {
		// Value (0, 0) of the current world's slot, compared here with the campaign scores.
		return SaveManager.getSlotValue(Enemies.currentWorld, 0, 0);
	}

	/** Paparazzi on the board (entity slots 2-151). */
	private static int paparazzi() {
		int count = 0;
		for (int i = 2; i < 152; i++) {
			if (SlotManager.entities[i].active != 0) {
				count++;
			}
		}
		return count;
	}

	private static int tickets() {
		// Tickets are read as an int from saveData at offset 78.
		return RenderUtil.readInt(SaveManager.saveData, 78);
	}

	/** Frames 45 ms apart, as the frame loop paces them. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(45));
			GameView.renderer.onDrawFrame(gl);
			// Idling the main looper after each draw runs whatever the frame posted to it.
			ShadowLooper.idleMainLooper();
		}
	}
}
