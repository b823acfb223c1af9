/*
 * Drives the menus through GameLaunch taps, keys and control actions, each followed by a set
 * number of 45 ms frames, and asserts on the game's static screen and popup state. open() reads
 * whether a popup is shown from TurnScene.slots. The first test walks the options, the menu chain
 * into a level and the exit popup. The second opens and closes the remaining popups, including
 * pause and shop inside a level, and checks the board timer stops while paused.
 */
package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.Game._Android.gameplay.LevelBoard;
import com.Game._Android.gameplay.TurnScene;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.GameView;
import com.VelmeTec.sound.SoundManager;
import com.stubs.gl.NullGL;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The menus from the start, by touches and keys: title -> star selection -> map -> the launch popup -> a level; the
 * options popup switches music and sound; the exit popup quits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MenuWalkTest {

	/**
	 * One GL object, passed to every frame of a test.
	 */
	private final NullGL gl = new NullGL();

	@Test
	public void walksTheMenusAndThePopups() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		frames(5);
		// the options popup (menu key) switches music and sound on, and music off again
		key(KeyEvent.KEYCODE_MENU, 20);
		// The mute states are read first, so the checks hold whatever the starting preferences
		// are.
		boolean music = SoundManager.isMuted(2);
		boolean sound = SoundManager.isMuted(1);
		// Control action 55 toggles music and 56 toggles sound; toggling music twice restores its
		// start value.
		tapControl(55);
		assertNotEquals(music, SoundManager.isMuted(2));
		tapControl(56);
		assertNotEquals(sound, SoundManager.isMuted(1));
		tapControl(55);
		assertEquals(music, SoundManager.isMuted(2));
		// back closes it
		key(KeyEvent.KEYCODE_BACK, 30);
		// Entry 40 belongs to popup 2, the options, so -1 means they closed.
		assertEquals(-1, TurnScene.slots[2 * 20]);

		// title -> star selection -> map -> the first level of the zone
		tap(500, 300, 3);
		assertEquals(Enemies.STAR_SCREEN, GameView.screenIndex);
		tap(10, 300, 3);
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		// the level tap opens the launch popup (30); its campaign button closes it, and its closing
		// starts the level
		tap(10, 300, 20);
		// drawMode still shows the map while the launch popup is over it.
		assertEquals(GameLoop.MAP_SCREEN, GameView.drawMode);
		// Action 63 is the launch popup's campaign button; 40 frames cover its closing and the
		// level start.
		tapControl(63);
		frames(40);
		assertEquals(0, GameLoop.stage);
		assertEquals(0, GameLoop.mode);
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.drawMode);
		controller.pause().stop().destroy();

		// back on the title opens the exit popup; its yes quits
		controller = GameLaunch.start(gl);
		frames(5);
		key(KeyEvent.KEYCODE_BACK, 20);
		// Action 10 is the exit popup's yes.
		tapControl(10);
		frames(2);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	/**
	 * The screens and popups the menus reach besides: about and the quests from the options, the
	 * team selection's level-up popup and its way back to the map, the pause and the shop in a
	 * level; each closes again by a tap or a key, and back over a popup closes only that popup.
	 */
	@Test
	public void opensEveryPopupAndClosesIt() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		frames(5);
		// the options' about button opens about (9); a tap beside it closes it and the options
		key(KeyEvent.KEYCODE_MENU, 20);
		tapControl(66);
		frames(20);
		assertTrue(open(9));
		// A tap at the bottom centre, beside the about panel, must close both about and the
		// options.
		tap(512, 560, 40);
		assertFalse(open(9) || open(2));
		// the options' quests button opens the three quests (14-16); each card closes its quest
		key(KeyEvent.KEYCODE_MENU, 20);
		tapControl(67);
		frames(20);
		assertTrue(open(14) && open(15) && open(16));
		// Quests close from 16 down, each by the card action 97, with 30 frames for each closing.
		for (int quest = 16; quest >= 14; quest--) {
			tapControl(97);
			frames(30);
			assertFalse(open(quest));
		}
		// back over the options on star selection closes them and stays
		key(KeyEvent.KEYCODE_BACK, 30);
		assertFalse(open(2));
		// The tap moves on to star selection, so the options are then opened and closed over that
		// screen.
		tap(500, 300, 3);
		key(KeyEvent.KEYCODE_MENU, 20);
		key(KeyEvent.KEYCODE_BACK, 30);
		assertFalse(open(2));
		assertEquals(Enemies.STAR_SCREEN, GameView.screenIndex);

		// team selection: the back key and then the back button lead to the map
		tap(10, 300, 3);
		toTeamSelection();
		key(KeyEvent.KEYCODE_BACK, 5);
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		toTeamSelection();
		// (54,560) is the back button at the bottom left.
		tap(54, 560, 5);
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		// the start and ready buttons open the level-up popup (22); back closes only it
		toTeamSelection();
		for (int[] button : new int[][] {{903, 310}, {163, 420}}) {
			tap(button[0], button[1], 20);
			assertTrue(open(22));
			key(KeyEvent.KEYCODE_BACK, 30);
			assertFalse(open(22));
			assertEquals(GameLoop.LEVEL_SCREEN, GameView.screenIndex);
		}

		// three units and the start: the level plays
		for (int i = 0; i < 4; i++) {
			// The last of these taps hits start; the 16 frames after each tap let the panels
			// finish sliding.
			tap(i < 3 ? 576 : 970, i < 3 ? 160 : 560, 16);
		}
		assertEquals(4, GameLoop.state);
		// back pauses (popup 7): the play stops; its shop button opens the shop (27), which a tap
		// beside closes; resume closes the pause and the play goes on
		key(KeyEvent.KEYCODE_BACK, 20);
		assertTrue(open(7));
		// The timer is sampled while paused, and ten more frames must leave it unchanged.
		int timer = LevelBoard.timer;
		frames(10);
		assertEquals(timer, LevelBoard.timer);
		// Action 69 is the pause's shop button, and 68 is its resume.
		tapControl(69);
		frames(20);
		assertTrue(open(27));
		tap(512, 560, 30);
		assertFalse(open(27));
		tapControl(68);
		frames(30);
		assertFalse(open(7));
		assertTrue(LevelBoard.timer > timer);
		// the menu key pauses too, and back over the pause closes it
		key(KeyEvent.KEYCODE_MENU, 20);
		assertTrue(open(7));
		key(KeyEvent.KEYCODE_BACK, 30);
		assertFalse(open(7));
		assertEquals(4, GameLoop.state);
		// Still running: back over the pause closes only the pause and does not quit.
		assertFalse(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	/** From the map: a level tap, the launch popup's campaign button, the panels slid in. */
	private void toTeamSelection() {
		tap(10, 300, 20);
		tapControl(63);
		frames(40);
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.screenIndex);
		frames(16);
	}

	/** A key pressed and released, then 'wait' frames. */
	private void key(int code, int wait) {
		GameLaunch.key(code);
		frames(wait);
	}

	/** A tap at x,y, then 'wait' frames. */
	private void tap(int x, int y, int wait) {
		GameLaunch.tap(x, y);
		frames(wait);
	}

	private static boolean open(int popup) {
		// Each popup owns 20 entries in TurnScene.slots, and the first is -1 while closed; popup 7
		// reads entry 140.
		return TurnScene.slots[popup * 20] != -1;
	}

	/** n frames, each 45 ms after the last (the frame loop sleeps off what is left of 45 ms). */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(45));
			GameView.renderer.onDrawFrame(gl);
		}
	}

	private void tapControl(int action) {
		// Runs the control's action directly, then two frames for it to take effect.
		GameLaunch.tapControl(action);
		frames(2);
	}

}
