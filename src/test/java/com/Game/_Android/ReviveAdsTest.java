/*
 * Plays the whole game under Robolectric to check two ad paths on the launcher's shipped feature
 * set. The revive test plays the first level with no defence until the hero falls and popup 23
 * opens. Before each tap on the video card it sets the watched and total seconds of VunglePub's
 * test video, then checks the card's tint, the hero's frozen state and the popup stack. The
 * interstitial test ends six levels in a row and records which endLevel calls start the
 * interstitial activity. Both tests share static game state (GameView, GameLoop, Enemies,
 * HeroController) and the controller field, and each destroys its activity at the end.
 */
package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.Game._Android.actors.HeroController;
import com.Game._Android.gameplay.ReviveAds;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.calnodor.marquee.SequenceSprite;
import com.calnodor.marquee.SpriteRegistry;
import com.garsazo.ads.AMAAdMobInterstitialActivity;
import com.stubs.gl.NullGL;
import com.vungle.sdk.VunglePub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The ads as the game runs them, started by the launcher with the shipped features.txt, which
 * switches every ad and the analytics on: the revive video offered when the hero falls and the
 * interstitial after levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ReviveAdsTest {

	private ActivityController<RockstarsVsPaparazzi> controller;
	private final NullGL gl = new NullGL();

	/** The launcher start, and a few frames of the first screen. */
	private void start() {
		// Zero watched of zero total seconds means no video is cached when the game first asks.
		VunglePub.setTestVideo(0, 0);
		controller = GameLaunch.start(gl);
		// The mask holds only the flags these tests rely on, so the assert fails if any one of
		// them is off and ignores every other flag.
		int on = FeatureFlags.FLURRY_ENABLED | FeatureFlags.TAPJOY | FeatureFlags.VUNGLE | FeatureFlags.AMA_ADS | FeatureFlags.MILLENNIAL;
		assertEquals(on, FeatureFlags.flags & on);
		frames(5);
		// what entering the level screen loads
		GameLoop.loadSlots(GameLoop.LEVEL_SCREEN);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			// No GL thread runs: each frame is a direct call into the renderer with the NullGL
			// instance.
			GameView.renderer.onDrawFrame(gl);
		}
	}

	@Test
	public void aFallenHeroIsOfferedTheReviveWhichAWholeVideoGrants() {
		VunglePub.setTestVideo(0, 0);
		controller = LevelPlayTest.startFirstLevel(gl);
		// no unit defends the level: the paparazzi's beams bring the hero down, and the revive
		// popup (screen 23) opens with its video card
		offer();
		SequenceSprite card = videoCard();
		// no video cached: the card is greyed
		assertFalse(ReviveAds.isRewardAvailable());
		// The tint is read from the sprite itself, so it only changes once a frame has redrawn the
		// card; that is why frames(1) runs before the next check.
		assertEquals(-8355712, card.tintColor);

		// a video left after 10 of its 30 seconds revives nothing, and the offer comes again
		VunglePub.setTestVideo(10, 30);
		frames(1);
		assertEquals(-1, card.tintColor);
		tap(card);
		// Ten of thirty seconds is not a whole video: the hero stays frozen and popup 23 stays on
		// top.
		assertTrue(HeroController.hero.frozen);
		assertEquals(23, Enemies.renderer.topScreen);

		// a video watched to its end gets the hero up, once, and the offer closes
		VunglePub.setTestVideo(30, 30);
		frames(1);
		tap(videoCard());
		assertEquals(0, Enemies.renderer.openScreenCount);
		assertFalse(HeroController.hero.frozen);
		assertEquals(HeroController.hero.maxHealth, HeroController.hero.health);
		// Bit 0x20 of GameLoop.flags is set while the offer is up, which offer() asserts, and is
		// cleared once the revive is granted.
		assertEquals(0, GameLoop.flags & 0x20);
		assertFalse(ReviveAds.isRewardAvailable());

		// the hero falls again; back gives the offer up: the level is lost, then the results
		offer();
		GameLaunch.key(KeyEvent.KEYCODE_BACK);
		frames(20);
		// Masked with 0xe0, the flags must read 0xa0: bits 0x80 and 0x20 set and 0x40 clear,
		// twenty frames after back.
		assertEquals(0xa0, GameLoop.flags & 0xe0);
		LevelPlayTest.toTheMap(gl);
		controller.pause().stop().destroy();
	}

	/** Frames until the hero is down and the revive popup shows. */
	private void offer() {
		// The 5000-frame cap turns a level that never downs the hero into a failed assert instead
		// of a hang.
		for (int i = 0; i < 5000 && Enemies.renderer.topScreen != 23; i++) {
			LevelPlayTest.frame(gl);
		}
		assertEquals(23, Enemies.renderer.topScreen);
		assertTrue(HeroController.hero.frozen);
		assertNotEquals(0, GameLoop.flags & 0x20);
	}

	/** A tap on the card; a video it starts covers the game until the activity resumes. */
	private void tap(SequenceSprite card) {
		// the card's box stands on its anchor
		GameLaunch.tap(card.posX, card.posY - 32);
		frames(2);
		// Pausing and resuming plays out the video covering the game; the twenty level frames that
		// follow let the game act on the result before the caller asserts.
		controller.pause().resume().windowFocusChanged(true);
		// the surface is made again, as a device does on resuming
		GameView.renderer.onSurfaceCreated(gl, null);
		GameView.renderer.onSurfaceChanged(gl, 1024, 600);
		for (int i = 0; i < 20; i++) {
			LevelPlayTest.frame(gl);
		}
	}

	/** The sprite the revive popup draws its video card with (image 130). */
	private static SequenceSprite videoCard() {
		// Returns the first matching sprite in registry order and throws an AssertionError when
		// the popup has drawn none.
		for (Object sprite : SpriteRegistry.sprites) {
			if (sprite instanceof SequenceSprite && ((SequenceSprite) sprite).imageId == 130) {
				return (SequenceSprite) sprite;
			}
		}
		throw new AssertionError("the revive popup shows no video card");
	}

	@Test
	public void anInterstitialFollowsEveryThirdLevel() throws Exception {
		start();
		// The empty loop drains every activity the launch already started, so the later peek sees
		// only what endLevel starts.
		while (Shadows.shadowOf(GameView.activity).getNextStartedActivity() != null) {
		}
		// the count goes on from the levels ended before; the interstitials come three levels apart
		int shown = 0;
		int last = 0;
		for (int level = 1; level <= 6; level++) {
			GameLoop.levelPart = 2;
			GameLoop.startLevel();
			GameLoop.endLevel();
			// peek leaves the intent queued; GameLaunch.host consumes it. Without that, the next
			// level would see the same intent again.
			Intent started = Shadows.shadowOf(GameView.activity).peekNextStartedActivity();
			if (started != null) {
				assertEquals(AMAAdMobInterstitialActivity.class.getName(), started.getComponent().getClassName());
				// Only the gap is checked, because the count carries over from earlier levels:
				// interstitials at levels 2 and 5, or 3 and 6, both pass, and either case gives
				// the two counted at the end.
				assertTrue("level " + level, last == 0 || level - last == 3);
				last = level;
				// Bit 0x80000 of GameView.flags is set while the interstitial is pending and must
				// be clear once host has run and closed it.
				assertNotEquals(0, GameView.flags & 0x80000);
				shown++;
				// the interstitial asks AdMob for its placement, hears "no fill" and closes; the game goes on
				GameLaunch.host(controller, gl);
				assertEquals(0, GameView.flags & 0x80000);
				frames(1);
			}
		}
		assertEquals(2, shown);
		// Only the first log line under that tag is checked, and it must be the no-fill answer.
		assertEquals("onFailedToReceiveAd() error NO_FILL", ShadowLog.getLogsForTag("AMAAdMobInterstitial").get(0).msg);
		controller.pause().stop().destroy();
	}
}
