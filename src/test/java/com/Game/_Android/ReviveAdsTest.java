package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.view.KeyEvent;

import com.Game._Android.actors.HeroController;
import com.Game._Android.gameplay.ReviveAds;
import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.resource.AssetStore;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The ads as the game runs them, started by the launcher with the test's own features.txt, which
 * switches every ad and the analytics on: the revive video offered when the hero falls and the
 * interstitial after levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = ReviveAdsTest.Features.class)
public class ReviveAdsTest {

	static final String FEATURES = "Flurry:ON\r\nMusicVol:100\r\nSfxVol:100\r\nTapjoy:ON\r\nTapjoyBanner:ON\r\n"
			+ "Vungle:ON\r\nAmaAds:ON\r\nMmedia:ON\r\n";

	/** AssetStore reading the test's features.txt in place of the one in res/raw. */
	@Implements(AssetStore.class)
	public static class Features {
		@Implementation
		protected static Object loadAsset(String name, int type) {
			if (name.equals("features.txt")) {
				return FEATURES.getBytes();
			}
			return reflector(Real.class).loadAsset(name, type);
		}
	}

	@ForType(AssetStore.class)
	interface Real {
		@Static
		@Direct
		Object loadAsset(String name, int type);
	}

	private ActivityController<RockstarsVsPaparazzi> controller;
	private final NullGL gl = new NullGL();

	/** The launcher start, and a few frames of the first screen. */
	private void start() {
		VunglePub.setTestVideo(0, 0);
		controller = GameLaunch.start(gl);
		int on = FeatureFlags.FLURRY_ENABLED | FeatureFlags.TAPJOY | FeatureFlags.VUNGLE | FeatureFlags.AMA_ADS | FeatureFlags.MILLENNIAL;
		assertEquals(on, FeatureFlags.flags & on);
		frames(5);
		// what entering the level screen loads
		GameLoop.loadSlots(GameLoop.LEVEL_SCREEN);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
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
		assertEquals(-8355712, card.sequence);

		// a video left after 10 of its 30 seconds revives nothing, and the offer comes again
		VunglePub.setTestVideo(10, 30);
		frames(1);
		assertEquals(-1, card.sequence);
		tap(card);
		assertTrue(HeroController.hero.frozen);
		assertEquals(23, Enemies.renderer.scrollY);

		// a video watched to its end gets the hero up, once
		VunglePub.setTestVideo(30, 30);
		frames(1);
		tap(videoCard());
		assertFalse(HeroController.hero.frozen);
		assertEquals(HeroController.hero.maxHealth, HeroController.hero.health);
		assertEquals(0, GameLoop.flags & 0x20);
		assertFalse(ReviveAds.isRewardAvailable());

		// the hero falls again; back gives the offer up: the level is lost, then the results
		offer();
		GameLaunch.key(KeyEvent.KEYCODE_BACK);
		frames(20);
		assertEquals(0xa0, GameLoop.flags & 0xe0);
		LevelPlayTest.toTheMap(gl);
		controller.pause().stop().destroy();
	}

	/** Frames until the hero is down and the revive popup shows. */
	private void offer() {
		for (int i = 0; i < 5000 && Enemies.renderer.scrollY != 23; i++) {
			LevelPlayTest.frame(gl);
		}
		assertEquals(23, Enemies.renderer.scrollY);
		assertTrue(HeroController.hero.frozen);
		assertNotEquals(0, GameLoop.flags & 0x20);
	}

	/** A tap on the card; a video it starts covers the game until the activity resumes. */
	private void tap(SequenceSprite card) {
		GameLaunch.tap(card.posX, card.posY - 32);
		frames(2);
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
		for (Object sprite : SpriteRegistry.sprites) {
			if (sprite instanceof SequenceSprite && ((SequenceSprite) sprite).imageId == 130) {
				return (SequenceSprite) sprite;
			}
		}
		throw new AssertionError("the revive popup shows no video card");
	}

	@Test
	public void anInterstitialFollowsEveryThirdLevel() {
		start();
		while (Shadows.shadowOf(GameView.activity).getNextStartedActivity() != null) {
		}
		// the count of levels since the last interstitial outlives a test, so the first one shown
		// may come early; from there on every third level shows one
		int shown = 0;
		int first = -1;
		for (int level = 1; level <= 6; level++) {
			GameLoop.levelPart = 2;
			GameLoop.startLevel();
			GameLoop.endLevel();
			Intent started = Shadows.shadowOf(GameView.activity).getNextStartedActivity();
			if (started != null) {
				assertEquals(AMAAdMobInterstitialActivity.class.getName(), started.getComponent().getClassName());
				first = first == -1 ? level : first;
				assertEquals("level " + level, 0, (level - first) % 3);
				shown++;
			}
		}
		assertEquals(2, shown);
		assertNotEquals(0, GameView.flags & 0x80000);
		controller.pause().stop().destroy();
	}
}
