/*
 * Keeps one static flag, offered, across three calls. resetAds arms it when the hero falls, and
 * sendAdStatus starts the video on a press and disarms it. grantPendingReward, run after the game
 * resumes, takes the reward location and then revives the frozen hero or re-arms the offer.
 */
package com.Game._Android.gameplay;

import com.Game._Android.Enemies;
import com.Game._Android.GameLoop;
import com.Game._Android.GameObject;
import com.Game._Android.actors.HeroController;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.ads.vungle.VungleHelper;
import com.calnodor.marquee.SequenceSprite;
import com.vungle.sdk.VunglePub;

/**
 * The revive offered after the hero falls: one incentivized Vungle video per fall, shown from the
 * revive popup's video card (image 130); a video watched to the end revives the hero once.
 */
public final class ReviveAds {

	/** Place under which the revive video is shown; Vungle hands its reward back under it. */
	static final String LOCATION = "revive";

	/** True from the hero's fall until the video is started or the reward is granted. */
	private static boolean offered;

	/** The hero fell: the revive may be offered again. */
	public static void resetAds() {
		offered = true;
	}

	/** A video can be watched for the revive now. */
	public static boolean isRewardAvailable() {
		// The offer must be armed, the VUNGLE feature bit must be set, and the SDK must report a
		// video.
		return offered && (FeatureFlags.flags & FeatureFlags.VUNGLE) != 0 && VunglePub.isVideoAvailable();
	}

	/**
	 * Applies the video state to the card: greyed when no video can be had; a press starts the
	 * video, and the card then stays greyed.
	 */
	public static void sendAdStatus(SequenceSprite card) {
		if (card.isPressed()) {
			card.clearPressed();
			// The press is always cleared, and the offer is disarmed only when the video actually
			// starts.
			if (isRewardAvailable() && VungleHelper.showIncentivized(LOCATION)) {
				offered = false;
				// the video covers the game as an interstitial does: the step after the game
				// resumes (GameView bit 0x40) claims the reward
				GameView.flags |= 0x80000;
			}
		}
		// The card is tinted 0xFFFFFFFF (-1) while a video can be watched, and 0xFF808080
		// (-8355712) otherwise.
		card.tintColor = isRewardAvailable() ? -1 : -8355712;
	}

	/**
	 * Revives the hero when a revive video was watched to the end; each video counts once. A video
	 * the card started and left before its end brings the offer back while the hero is down.
	 */
	public static void grantPendingReward() {
		// This is called before the hero check, so the location is taken on every call, even when
		// the method returns early.
		boolean rewarded = LOCATION.equals(VungleHelper.takeRewardLocation());
		GameObject hero = HeroController.hero;
		if (hero == null || !hero.frozen) {
			return;
		}
		if (!rewarded) {
			// The offer is re-armed only if this card had started a video and GameLoop bits 0x40
			// and 0x80 are both clear. 23 is the revive popup's number.
			if (!offered && (GameLoop.flags & 0xc0) == 0) {
				resetAds();
				Enemies.renderer.setOffset(23, 0);
			}
			return;
		}
		// Disarming first means one video revives once. The hero returns unfrozen, unweakened and
		// at full health, and GameLoop bit 0x20 is cleared.
		offered = false;
		hero.frozen = false;
		hero.weakened = false;
		hero.health = hero.maxHealth;
		GameLoop.flags &= ~0x20;
		HeroController.reset();
		// the offer closes; with the hero up, that ends nothing (GameLoop.loseIfHeroDown)
		TurnScene.pendingState = 1;
	}
}
