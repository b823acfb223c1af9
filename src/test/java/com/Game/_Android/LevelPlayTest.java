/*
 * Plays the first campaign level end to end under Robolectric. The game only advances through
 * frame(), which moves the shadow clock 45 ms and draws once into the given GL object.
 * startFirstLevel taps through the menus and team selection, then the test buys fans, drags them
 * onto the road and runs frames until the level-over bit is set. It then checks the results and
 * the save, and toTheMap leaves. Assertions read the game's static state directly, so each wait
 * loop is capped by a frame count and followed by an assertion that its condition was reached.
 */
package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.Game._Android.actors.HeroController;
import com.Game._Android.actors.UnitSpawner;
import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.SlotManager;
import com.Game._Android.gameplay.TutorialScreen;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.GameView;
import com.stubs.gl.NullGL;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A level as the menus start it: team selection, fans bought with the HUD's
 * slots and dragged onto the road, where they fight the paparazzi, who bring one down, until the
 * level is won, and the results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LevelPlayTest {

	@Test
	public void fansBoughtAndPlacedOnTheRoadWinTheLevel() {
		NullGL gl = new NullGL();
		ActivityController<RockstarsVsPaparazzi> controller = startFirstLevel(gl);
		// the HUD's slot 3 places a fan of each of the team's first three units for 70; slots 0
		// and 1 place one of theirs for its cost (a tap may place none, by the hero's rank roll,
		// and then costs nothing); slot 2 is refused once money is short
		int money = GameLoop.getMoney();
		for (int slot : new int[] {3, 0, 1}) {
			// Up to five taps per slot, since a tap may leave money unchanged; if all five miss,
			// the next assertion fails.
			for (int tries = 0; tries < 5 && GameLoop.getMoney() == money; tries++) {
				GameLaunch.tap(90 + 100 * slot, 30);
				frame(gl);
			}
			money -= HeroController.getCost(slot);
			assertEquals(money, GameLoop.getMoney());
		}
		// Slot 3 brings three fans and slots 0 and 1 one each: 3 + 1 + 1 = 5.
		assertEquals(5, UnitSpawner.countActiveUnits());
		assertTrue(money < HeroController.getCost(2));
		GameLaunch.tap(290, 30);
		frame(gl);
		// Money and unit count both unchanged show the slot 2 tap was refused.
		assertEquals(money, GameLoop.getMoney());
		assertEquals(5, UnitSpawner.countActiveUnits());

		// the fans walk in to their cells; the first three are then dragged onto the road at
		// column 5, one a lane, and the fourth behind the third (column 3 of lane 3): the third is
		// a big fan (AnimationTables.unitStatsTable [19]), whom the paparazzi strike first
		for (int f = 0; f < 400 && !fansArrived(); f++) {
			frame(gl);
		}
		assertTrue(fansArrived());
		for (int[] cell : new int[][] {{5, 1}, {5, 2}, {5, 3}, {3, 3}}) {
			GameObject fan = firstFan();
			// Centre of the target cell: origin, plus the column or row times its step, plus half
			// a step.
			int x = GameLoop.originX + cell[0] * GameLoop.tileHeight + GameLoop.tileHeight / 2;
			int y = GameLoop.originY + cell[1] * GameLoop.rowHeight + GameLoop.rowHeight / 2;
			// The press starts on the fan itself; >> 8 turns its stored position into screen
			// pixels.
			drag(gl, fan.posX >> 8, (fan.getYOffset() >> 8) + 30 - GameLoop.rowHeight / 2, x, y);
			GameObject unit = LevelBoard.getTile(cell[0], cell[1]);
			assertEquals(2, unit.poolKind);
		}
		// Four of the five units were dragged out, leaving one counted.
		assertEquals(1, UnitSpawner.countActiveUnits());

		// a unit falls (state 4) to the paparazzi, and the one behind it holds its lane
		boolean unitFell = false;
		int frame;
		// Capped at 20000 frames, until the 0x20 end bit is set; unitFell latches once any active
		// entity in slots 166-205 reaches state 4.
		for (frame = 0; frame < 20000 && (GameLoop.flags & 0x20) == 0; frame++) {
			frame(gl);
			for (int i = 166; i < 206; i++) {
				unitFell |= SlotManager.entities[i].active != 0 && SlotManager.entities[i].state == 4;
			}
		}
		assertTrue(unitFell);
		System.out.println("level over at frame " + frame + ", flags 0x" + Integer.toHexString(GameLoop.flags) + ", score " + GameLoop.score + ", stopped " + LevelBoard.spawnedCount + "/" + LevelBoard.totalSpawns);
		// won (0x40): every paparazzo fell to the units; taps now go to the results
		assertEquals(0x60, GameLoop.flags & 0xe0);
		assertEquals(LevelBoard.totalSpawns, LevelBoard.spawnedCount);
		assertEquals(5, GameLoop.state);
		// the results screen opens its header and tally popups (25, 29) and tallies the score; a won
		// campaign level earns its first star in the save
		for (frame = 0; frame < 500 && Enemies.renderer.topScreen != 29; frame++) {
			frame(gl);
		}
		assertEquals(29, Enemies.renderer.topScreen);
		for (frame = 0; frame < 500 && (starBits() & 0x10) == 0; frame++) {
			frame(gl);
		}
		assertNotEquals(0, starBits() & 0x10);
		toTheMap(gl);
		controller.pause().stop().destroy();
	}

	/**
	 * The launcher's start and the first level, as the launch popup (screen 30) starts it on
	 * close, with the three units team selection's add button picks and its start button.
	 */
	static ActivityController<RockstarsVsPaparazzi> startFirstLevel(NullGL gl) {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		for (int i = 0; i < 3; i++) {
			frame(gl);
		}
		// title -> star selection -> map -> the launch popup (30), whose campaign button starts the level
		for (int[] tap : new int[][] {{512, 300}, {50, 300}, {50, 300}, {120, 236}}) {
			GameLaunch.tap(tap[0], tap[1]);
			for (int f = 0; f < 10; f++) {
				frame(gl);
			}
		}
		assertEquals(0, GameLoop.mode);
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.screenIndex);
		// once the panels have slid in, three taps on the unit panel's add button fill the team;
		// the start button slides in at the bottom right and a tap on it starts the board
		for (int i = 0; i < 4; i++) {
			for (int f = 0; f < 8; f++) {
				frame(gl);
			}
			// Taps one to three hit the add button at (576,160), and the fourth hits start at
			// (970,560), each after eight frames of sliding.
			GameLaunch.tap(i < 3 ? 576 : 970, i < 3 ? 160 : 560);
		}
		// A set skillTypes[2] shows the third team place was filled.
		assertNotEquals(-1, HeroController.skillTypes[2]);
		for (int f = 0; f < 8; f++) {
			frame(gl);
		}
		assertEquals(4, GameLoop.state);
		return controller;
	}

	/** Taps close the tally (29); the level-end popup (26) follows, and a tap on it returns to the map. */
	static void toTheMap(NullGL gl) {
		for (int frame = 0; frame < 1000 && GameView.screenIndex != GameLoop.MAP_SCREEN; frame++) {
			// One tap every 40 frames (frames 39, 79, ...), capped at 1000 frames.
			if (frame % 40 == 39) {
				GameLaunch.tap(512, 300);
			}
			frame(gl);
		}
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
	}

	private static boolean fansArrived() {
		// Entity slots 152-165 hold the fans; inactive slots are skipped, so an empty range counts
		// as arrived.
		for (int i = 152; i < 166; i++) {
			if (SlotManager.entities[i].active != 0 && SlotManager.entities[i].state < 2) {
				return false;
			}
		}
		return true;
	}

	private static GameObject firstFan() {
		for (int i = 152; i < 166; i++) {
			if (SlotManager.entities[i].active != 0) {
				return SlotManager.entities[i];
			}
		}
		throw new AssertionError("no fan on the board");
	}

	/** A finger pressed at x0,y0, moved to x1,y1 and lifted there, a frame between each. */
	private static void drag(NullGL gl, int x0, int y0, int x1, int y1) {
		GameLaunch.touch(MotionEvent.ACTION_DOWN, x0, y0);
		frame(gl);
		GameLaunch.touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		frame(gl);
		GameLaunch.touch(MotionEvent.ACTION_MOVE, x1, y1);
		frame(gl);
		GameLaunch.touch(MotionEvent.ACTION_UP, x1, y1);
		frame(gl);
	}

	private static int starBits() {
		// The save index is built from the world, stage and level; the test reads bit 0x10 of that
		// byte.
		return SaveManager.saveData[Enemies.currentWorld * 1258 + 339 + TutorialScreen.stageIndex + TutorialScreen.levelIndex * 16 + 1066];
	}

	/** One frame, 45 ms after the last one (the frame loop sleeps off what is left of 45 ms). */
	static void frame(NullGL gl) {
		// The clock moves before the draw, so the draw sees 45 ms passed since the previous one.
		ShadowSystemClock.advanceBy(Duration.ofMillis(45));
		GameView.renderer.onDrawFrame(gl);
	}
}
