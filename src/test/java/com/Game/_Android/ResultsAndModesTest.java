package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Game._Android.actors.UnitSpawner;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.ScriptRunner;
import com.Game._Android.gameplay.SlotManager;
import com.Game._Android.gameplay.TutorialScreen;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.GameView;
import com.stubs.gl.NullGL;
import com.vallenor.RenderUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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

	@Test
	public void aBetterScoreIsKeptAcrossARestartAndAWorseOneLeavesIt() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		// the first play places no unit: the score is the hero's health alone
		int first = playFirstLevel(0);
		leaveResults();
		assertEquals(first, bestScore());
		// a unit placed on the board counts in the score, so it beats the first one
		int second = playFirstLevel(2);
		assertTrue(second > first);
		leaveResults();
		assertEquals(second, bestScore());
		byte stars = SaveManager.saveData[slot() + 1066];
		assertTrue((stars & 0x10) != 0);
		controller.pause().stop().destroy();

		// the next start reads them back; a worse score shows the best one and leaves it
		controller = GameLaunch.start(gl);
		frames(3);
		assertEquals(second, bestScore());
		assertEquals(stars, SaveManager.saveData[slot() + 1066]);
		assertEquals(first, playFirstLevel(0));
		assertEquals(second, TutorialScreen.highScore);
		leaveResults();
		assertEquals(second, bestScore());
		controller.pause().stop().destroy();
	}

	@Test
	public void theOfferIsRefusedWithoutTicketsAndBoughtWithThem() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		playFirstLevel(0);
		// no tickets: a tap on the offer opens "not enough tickets" (28)
		GameLaunch.tap(512, 268);
		frames(2);
		assertEquals(28, Enemies.renderer.scrollY);
		assertEquals(0, tickets());
		// the tickets a bought pack leaves (the shop's own job); the offer costs its price
		RenderUtil.writeInt(SaveManager.saveData, 78, 250);
		// a tap beside its buttons closes the popup
		GameLaunch.tap(800, 500);
		frames(20);
		assertTrue(Enemies.renderer.scrollY != 28);
		GameLaunch.tap(512, 268);
		frames(2);
		assertEquals(250 - SaveManager.levelX[TutorialScreen.selectedIndex * 16 + 1], tickets());
		controller.pause().stop().destroy();
	}

	@Test
	public void infiniteModeSendsWaveAfterWave() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		startFirstLevel(INFINITE);
		assertEquals(1, GameLoop.mode);
		int most = 0;
		for (int f = 0; f < 4000; f++) {
			frames(1);
			most = Math.max(most, paparazzi());
		}
		// the pools of the first zone's Infinite level come round after round, and the level goes on
		assertTrue(LevelBoard.waveNumber >= 2);
		assertTrue(most > 0);
		assertEquals(0, GameLoop.flags & 0x20);
		controller.pause().stop().destroy();
	}

	@Test
	public void theTutorialRunsItsScriptsAsThePlayerFollowsThem() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		startFirstLevel(TUTORIAL);
		assertEquals(3, GameLoop.mode);
		// the first zone's Tutorial map: its wave starts the zone's first script (7), which shows
		// its hints and holds the board's time while it waits
		frames(60);
		assertEquals(7, script());
		assertTrue(ScriptRunner.isWaiting());
		int time = LevelBoard.timer;
		// it waits for the hero's double tap, where its hint points (150,370)
		frames(200);
		assertEquals(time, LevelBoard.timer);
		int at = scriptPc();
		GameLaunch.tap(176, 370);
		frames(1);
		GameLaunch.tap(176, 370);
		frames(60);
		assertTrue(scriptPc() > at);
		// then it highlights a cell and waits for a unit placed from the HUD's first slot
		assertEquals(6, LevelBoard.cellTypes[3]);
		at = scriptPc();
		frames(200);
		assertEquals(at, scriptPc());
		GameLaunch.tap(90, 30);
		frames(60);
		assertEquals(1, UnitSpawner.countActiveUnits());
		assertTrue(scriptPc() > at);
		assertEquals(7, script());
		controller.pause().stop().destroy();
	}

	private static int script() {
		return ReflectionHelpers.getStaticField(ScriptRunner.class, "scriptIndex");
	}

	private static int scriptPc() {
		return ReflectionHelpers.getStaticField(ScriptRunner.class, "scriptPc");
	}

	/** The launch popup's buttons: campaign, infinite, tutorial. */
	private static final int CAMPAIGN = 120;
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
		assertEquals(1, GameLoop.levelPart);
		for (int i = 0; i < 4; i++) {
			frames(8);
			GameLaunch.tap(i < 3 ? 576 : 970, i < 3 ? 160 : 560);
		}
		frames(8);
		assertEquals(4, GameLoop.state);
	}

	/**
	 * A campaign play of the first level: 'units' taps on the HUD's first slot place units; the
	 * level plays to its end and the results tally until they wait for a tap. Returns the score.
	 */
	private int playFirstLevel(int units) {
		startFirstLevel(CAMPAIGN);
		for (int i = 0; i < units; i++) {
			GameLaunch.tap(90, 30);
			frames(40);
		}
		for (int f = 0; f < 20000 && (GameLoop.flags & 0x20) == 0; f++) {
			frames(1);
		}
		assertEquals(0x40, GameLoop.flags & 0xc0);
		for (int f = 0; f < 500 && Enemies.renderer.scrollY != 29; f++) {
			frames(1);
		}
		frames(150);
		return GameLoop.score;
	}

	/** Taps until the results lead back to the map. */
	private void leaveResults() {
		for (int f = 0; f < 1000 && GameView.screenIndex != GameLoop.MAP_SCREEN; f++) {
			if (f % 40 == 39) {
				GameLaunch.tap(512, 500);
			}
			frames(1);
		}
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		// back to the title, where the next play starts
		GameLaunch.key(android.view.KeyEvent.KEYCODE_BACK);
		frames(3);
		GameLaunch.key(android.view.KeyEvent.KEYCODE_BACK);
		frames(3);
	}

	private static int slot() {
		return Enemies.currentWorld * 1258 + 339;
	}

	private static int bestScore() {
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
		return RenderUtil.readInt(SaveManager.saveData, 78);
	}

	/** Frames 45 ms apart, as the frame loop paces them. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(45));
			GameView.renderer.onDrawFrame(gl);
		}
	}
}
