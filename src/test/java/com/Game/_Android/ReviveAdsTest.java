package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.Game._Android.actors.HeroController;
import com.Game._Android.gameplay.CashShop;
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
 * switches every ad and the analytics on: the revive video after a lost level and the
 * interstitial after levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ReviveAdsTest {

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
	public void aLostLevelOffersTheReviveAndOneVideoGrantsItOnce() {
		start();
		GameLoop.startLevel();
		// the hero falls: its steps open the revive popup (screen 23) with its video card
		fall();
		frames(20);
		SequenceSprite card = videoCard();
		// no video cached: the card is greyed
		assertFalse(ReviveAds.isRewardAvailable());
		assertEquals(-8355712, card.sequence);
		VunglePub.setTestVideo(30, 30);
		frames(1);
		assertTrue(ReviveAds.isRewardAvailable());
		assertEquals(-1, card.sequence);

		// a press plays the video to its end; back in the game, the hero gets up
		card.onTouch(card.posX, card.posY);
		frames(1);
		controller.pause().resume().windowFocusChanged(true);
		CashShop.processPurchases();
		assertFalse(HeroController.hero.frozen);
		assertEquals(HeroController.hero.maxHealth, HeroController.hero.health);
		assertEquals(0, GameLoop.flags & 0x20);
		assertFalse(ReviveAds.isRewardAvailable());

		// the hero falls again: the claim step finds that video counted, and a video not asked
		// for by the card counts nothing
		fall();
		VunglePub.setTestVideo(30, 30);
		VunglePub.displayIncentivizedAdvert(false);
		assertNotEquals(0, GameView.flags & 0x40);
		CashShop.processPurchases();
		assertTrue(HeroController.hero.frozen);
		controller.pause().stop().destroy();
	}

	/** The hero's steps from its health running out to the revive popup. */
	private static void fall() {
		HeroController.hero.health = 0;
		for (int i = 0; i < 400 && (GameLoop.flags & 0x20) == 0; i++) {
			HeroController.update();
		}
		assertTrue(HeroController.hero.frozen);
		assertNotEquals(0, GameLoop.flags & 0x20);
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
	public void anInterstitialFollowsEveryThirdLevel() throws Exception {
		start();
		while (Shadows.shadowOf(GameView.activity).getNextStartedActivity() != null) {
		}
		// the count goes on from the levels ended before; the interstitials come three levels apart
		int shown = 0;
		int last = 0;
		for (int level = 1; level <= 6; level++) {
			GameLoop.levelPart = 2;
			GameLoop.startLevel();
			GameLoop.endLevel();
			Intent started = Shadows.shadowOf(GameView.activity).peekNextStartedActivity();
			if (started != null) {
				assertEquals(AMAAdMobInterstitialActivity.class.getName(), started.getComponent().getClassName());
				assertTrue("level " + level, last == 0 || level - last == 3);
				last = level;
				assertNotEquals(0, GameView.flags & 0x80000);
				shown++;
				// the interstitial asks AdMob for its placement, hears "no fill" and closes; the game goes on
				GameLaunch.host(controller);
				assertEquals(0, GameView.flags & 0x80000);
				frames(1);
			}
		}
		assertEquals(2, shown);
		assertEquals("onFailedToReceiveAd() error NO_FILL", ShadowLog.getLogsForTag("AMAAdMobInterstitial").get(0).msg);
		controller.pause().stop().destroy();
	}
}
