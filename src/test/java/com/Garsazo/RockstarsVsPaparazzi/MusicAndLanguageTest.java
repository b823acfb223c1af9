/*
 * Drives the game from its launcher with taps and keys, then checks which track the first
 * SoundManager player is playing and which language the status line is drawn in. Each input helper
 * steps the renderer ten frames. Every frame first moves the shadow clock on by 45 ms, so the
 * game's timed transitions can finish between steps. The language tests choose the device locale
 * through per-test qualifiers, which replace the class-level screen qualifiers. tearDown clears
 * GameView.instance so that a half-finished start cannot leak into the next test.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.VelmeTec.GameView;
import com.game.text.render.TextRenderer;
import com.stubs.gl.NullGL;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** The screens' music and the texts' language, from the launcher with taps and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MusicAndLanguageTest {

	/**
	 * JUnit builds a new instance per test method, so each test gets a fresh GL object, shared by
	 * its start and all its frames.
	 */
	private final NullGL gl = new NullGL();

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The clock moves before each draw, so the game sees 45 ms pass per frame; the ten
			// frames after a tap or key cover 450 ms.
			ShadowSystemClock.advanceBy(Duration.ofMillis(45));
			GameView.renderer.onDrawFrame(gl);
		}
	}

	/** The track the music slot plays, or null when it plays none. */
	private static String music() {
		MediaPlayer player = com.VelmeTec.c.a.SoundManager.players[0];
		ShadowMediaPlayer shadow = Shadows.shadowOf(player);
		// A paused or stopped player reads as null, the same as no track at all. Otherwise the
		// last path segment of the source URI names the raw resource.
		return player.isPlaying() ? shadow.getSourceUri().getLastPathSegment() : null;
	}

	private void tap(int x, int y) {
		GameLaunch.tap(x, y);
		// The frames after the input let the game handle it before the caller asserts anything.
		frames(10);
	}

	private void key(int code) {
		GameLaunch.key(code);
		frames(10);
	}

	@Test
	public void eachScreenStartsItsMusicAndTheOptionsSwitchStopsAndRestartsIt() {
		// the device decodes every raw file as a minute of sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameLaunch.start(gl);
		frames(5);
		assertEquals("the game starts with music off", null, music());
		// the options popup: music on starts the title's track, off stops it, on starts it again
		key(82);
		tap(120, 236);
		assertEquals("the title plays the menus' track", "o00", music());
		tap(120, 236);
		assertEquals(null, music());
		tap(120, 236);
		assertEquals("o00", music());
		key(4);
		// The position is sampled before leaving the title. After the tap's ten 45 ms frames it
		// must have grown, which tells a track that carried on from one that restarted.
		int position = com.VelmeTec.c.a.SoundManager.players[0].getCurrentPosition();
		tap(512, 300);
		assertEquals(1, GameView.screenIndex);
		assertEquals("star selection plays the same track", "o00", music());
		assertTrue("the track went on without a restart", com.VelmeTec.c.a.SoundManager.players[0].getCurrentPosition() > position);
		tap(50, 300);
		assertEquals(7, GameView.screenIndex);
		assertEquals("the map plays its track", "o01", music());
		tap(50, 300);
		// the launch popup (30): its campaign button starts the level
		tap(120, 236);
		assertEquals(10, GameView.screenIndex);
		assertEquals("the level plays its track", "o02", music());
	}

	/** The label of the level's status line (TurnScene.setStatusText) once the game has started. */
	private String statusLabel() {
		GameLaunch.start(gl);
		frames(5);
		// Reads the text drawn at a fixed place. Its expected values carry a language prefix,
		// which shows which text set was loaded.
		return TextRenderer.getLineText(878, 24);
	}

	@Test
	@Config(qualifiers = "fr-w1024dp-h600dp-land-mdpi")
	public void aFrenchDeviceShowsTheFrenchTexts() {
		assertEquals("FR MainMenu 24", statusLabel());
	}

	@Test
	@Config(qualifiers = "pt-w1024dp-h600dp-land-mdpi")
	public void aLanguageWithoutItsOwnTextsShowsEnglish() {
		assertEquals("EN MainMenu 24", statusLabel());
	}

	@Test
	@Config(qualifiers = "it-w1024dp-h600dp-land-mdpi")
	public void anItalianDevicesExitPopupAnsweredNoStaysOnTheTitle() {
		GameLaunch.start(gl);
		frames(5);
		// Italian texts are the fourth set (GameView.lastKeyCode 4), which is no answer of the popup
		key(4);
		tap(232, 236);
		// Together with the tap's ten frames this moves the clock 2.7 s, enough time for the popup
		// to act before the title checks run.
		frames(50);
		assertEquals(0, GameView.drawMode);
		assertEquals(0, GameView.screenIndex);
	}

	/** A start that failed half way leaves its view behind; later tests must not find it. */
	@After
	public void tearDown() {
		GameView.instance = null;
	}
}
