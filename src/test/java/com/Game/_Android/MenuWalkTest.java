package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.Game._Android.gameplay.TurnScene;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.GameView;
import com.VelmeTec.sound.SoundManager;
import com.calnodor.marquee.SpriteRegistry;
import com.stubs.gl.NullGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The menus from the start, by touches and keys: title -> star selection -> map -> the launch popup -> a level; the
 * options popup switches music and sound; the exit popup quits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MenuWalkTest {

	private final NullGL gl = new NullGL();

	@Test
	public void walksTheMenusAndThePopups() {
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		frames(5);
		// the options popup (menu key) switches music and sound off, and music on again
		GameLaunch.key(KeyEvent.KEYCODE_MENU);
		frames(20);
		boolean music = SoundManager.isFlagEnabled(2);
		boolean sound = SoundManager.isFlagEnabled(1);
		tapControl(55);
		assertNotEquals(music, SoundManager.isFlagEnabled(2));
		tapControl(56);
		assertNotEquals(sound, SoundManager.isFlagEnabled(1));
		tapControl(55);
		assertEquals(music, SoundManager.isFlagEnabled(2));
		// back closes it
		GameLaunch.key(KeyEvent.KEYCODE_BACK);
		frames(30);
		assertEquals(-1, TurnScene.slots[2 * 20]);

		// title -> star selection -> map -> the first level of the zone
		GameLaunch.tap(500, 300);
		frames(3);
		assertEquals(Enemies.STAR_SCREEN, GameView.screenIndex);
		GameLaunch.tap(10, 300);
		frames(3);
		assertEquals(GameLoop.MAP_SCREEN, GameView.screenIndex);
		// the level tap opens the launch popup (30); its campaign button closes it, and its closing
		// starts the level
		GameLaunch.tap(10, 300);
		frames(20);
		assertEquals(GameLoop.MAP_SCREEN, GameView.drawMode);
		tapControl(63);
		frames(40);
		assertEquals(0, GameLoop.stage);
		assertEquals(0, GameLoop.mode);
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.drawMode);
		controller.pause().stop().destroy();

		// back on the title opens the exit popup; its yes quits
		controller = GameLaunch.start(gl);
		frames(5);
		GameLaunch.key(KeyEvent.KEYCODE_BACK);
		frames(20);
		tapControl(10);
		frames(2);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameView.renderer.onDrawFrame(gl);
		}
	}

	/** The sprite of the shown popup button of action 'action'. */
	private static int control(int action) {
		for (int i = 0; i <= SpriteRegistry.topIndex; i++) {
			if (SpriteRegistry.sprites[i].type == 10 && SpriteRegistry.sprites[i].imageId == action
					&& (SpriteRegistry.sprites[i].renderFlags & 2) != 0) {
				return i;
			}
		}
		throw new AssertionError("no control " + action + " shown");
	}

	/** Taps the popup button of action 'action' where it was drawn (posX, posY: bottom centre). */
	private void tapControl(int action) {
		int i = control(action);
		GameLaunch.tap(SpriteRegistry.sprites[i].posX, SpriteRegistry.sprites[i].posY - SpriteRegistry.sprites[i].spriteHeight / 2);
		frames(2);
	}

}
