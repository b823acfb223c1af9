package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.Game._Android.actors.HeroController;
import com.Game._Android.gameplay.LevelBoard;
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
 * A level as the menus start it (requestedPhase 5): team selection, the board playing until the
 * level is won or lost, and the results screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LevelPlayTest {

	@Test
	public void aLevelPlaysToItsEndAndTheResults() {
		NullGL gl = new NullGL();
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		for (int i = 0; i < 3; i++) {
			GameView.renderer.onDrawFrame(gl);
		}

		// what the launch popup (screen 30) does on close
		GameLoop.requestedPhase = 5;
		GameLoop.stepIndex = -1;
		GameLoop.stage = 0;
		GameLoop.mode = 0;
		int frame = 0;
		for (; frame < 5 && GameLoop.levelPart != 1; frame++) {
			GameView.renderer.onDrawFrame(gl);
		}
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.screenIndex);
		assertEquals(1, GameLoop.levelPart);
		System.out.println("team selection at frame " + frame);
		// once the panels have slid in, three taps on the unit panel's add button fill the team;
		// the start button slides in at the bottom right and a tap on it starts the board
		for (int i = 0; i < 4; i++) {
			for (int f = 0; f < 8; f++) {
				frame(gl);
			}
			GameLaunch.tap(i < 3 ? 576 : 970, i < 3 ? 160 : 560);
		}
		assertNotEquals(-1, HeroController.skillTypes[2]);
		for (int f = 0; f < 8; f++) {
			frame(gl);
		}
		assertEquals(4, GameLoop.state);
		for (frame = 0; frame < 20000 && (GameLoop.flags & 0x20) == 0; frame++) {
			frame(gl);
		}
		System.out.println("level over at frame " + frame + ", flags 0x" + Integer.toHexString(GameLoop.flags) + ", score " + GameLoop.score + ", waves " + LevelBoard.waveNumber + "/" + LevelBoard.waveCount);
		// won (0x40) or lost (0x80); taps now go to the results
		assertTrue((GameLoop.flags & 0x20) != 0);
		assertNotEquals(0, GameLoop.flags & 0xc0);
		assertEquals(5, GameLoop.state);
		// the results screen opens its header and tally popups (25, 29) and tallies the score; a won
		// campaign level earns its first star in the save
		for (frame = 0; frame < 500 && Enemies.renderer.scrollY != 29; frame++) {
			frame(gl);
		}
		assertEquals(29, Enemies.renderer.scrollY);
		for (frame = 0; frame < 500 && (GameLoop.flags & 0x40) != 0 && (starBits() & 0x10) == 0; frame++) {
			frame(gl);
		}
		System.out.println("results after " + frame + " frames, score " + GameLoop.score + ", star bits 0x" + Integer.toHexString(starBits()));
		assertTrue((GameLoop.flags & 0x40) == 0 || (starBits() & 0x10) != 0);
		// a tap closes the tally (29); the level-end popup (26) follows, and a tap on it returns to the map
		for (frame = 0; frame < 1000 && GameView.screenIndex != GameLoop.MAP_SCREEN; frame++) {
			if (frame % 40 == 39) {
				GameLaunch.tap(512, 300);
			}
			frame(gl);
		}
		System.out.println("map after " + frame + " frames");
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		controller.pause().stop().destroy();
	}

	private static int starBits() {
		return SaveManager.saveData[Enemies.currentWorld * 1258 + 339 + TutorialScreen.stageIndex + TutorialScreen.levelIndex * 16 + 1066];
	}

	/** One frame, 45 ms after the last one (the frame loop sleeps off what is left of 45 ms). */
	private static void frame(NullGL gl) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(45));
		GameView.renderer.onDrawFrame(gl);
	}
}
