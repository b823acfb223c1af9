/*
 * Wraps the AMA ad library in static calls, and most of them do nothing unless the AMA_ADS bit is
 * set in FeatureFlags.flags. init stores the activity and listener that showInterstitial later
 * passes to the library, so init must run before any interstitial is shown. The id setters pass
 * ad-network ids straight to AMAAdMobConfig and do not check the flag. setAdMobPlacementIds also
 * resets adState from adFlags, and destroyBanner clears a bit in it.
 */
package com.VelmeTec.admob;

import android.app.Activity;

import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.garsazo.ads.AMAAdMob;
import com.garsazo.ads.AMAAdMobConfig;
import com.garsazo.ads.AMAAdMobListener;
import com.garsazo.ads.AMAAdView;

public final class AdMobManager {

	public static int adFlags = 0;

	private static AMAAdMobListener listener;

	private static Activity activity;

	public static int flagRemoved = 0x1;

	static int adState;

	static AMAAdView adView;

	public static void destroyBanner() {
		if ((FeatureFlags.flags & FeatureFlags.AMA_ADS) != 0) {
			if ((FeatureFlags.flags & FeatureFlags.AMA_ADS) != 0) {
				// The view removal and library teardown are posted to the UI thread, because
				// Android view hierarchy changes must happen there.
				GameView.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AMAAdMob.removeViewFromParent(adView);
						// Clears the flagRemoved bit (0x1) in adState and leaves every other bit
						// as it is.
						adState &= (~flagRemoved);
						AMAAdMob.destroy();

					}
				});
			}
		}
	}

	public static void init(Activity aActivity, AMAAdMobListener aListener) {
		if ((FeatureFlags.flags & FeatureFlags.AMA_ADS) != 0) {
			activity = aActivity;
			listener = aListener;
			AMAAdMob.getInstance(activity);
		}
	}

	public static void setInneractiveAppId(String aAppId) {
		AMAAdMobConfig.setInneractiveAppID(aAppId);
	}

	public static void setChartBoostIds(String aChartBoostAppId,
			String aChartBoostAppSignatureID) {
		AMAAdMobConfig.setChartBoostAppID(aChartBoostAppId);
		AMAAdMobConfig.setChartBoostAppSignatureID(aChartBoostAppSignatureID);
	}

	public static void setAdMobPlacementIds(String fullBanner,
			String dailyBonus, String moreGames, String activeChallenge,
			String leaveGame) {

		// adState is re-seeded from adFlags each time the placements are configured, so any bits
		// cleared earlier come back.
		adState = adFlags;

		// The library gets a nine-slot array by position; only slots 1, 2, 3, 5 and 7 are filled
		// and the rest stay null.
		String[] placementsIds = new String[9];
		placementsIds[1] = fullBanner;
		placementsIds[2] = dailyBonus;
		placementsIds[3] = moreGames;
		placementsIds[5] = activeChallenge;
		placementsIds[7] = leaveGame;
		AMAAdMobConfig.setAdMobPlacemetsIds(placementsIds);
	}

	public static void showInterstitial() {
		if ((FeatureFlags.flags & FeatureFlags.AMA_ADS) != 0) {
			// Sets bit 0x80000 in the shared GameView.flags before the interstitial activity
			// starts.
			GameView.flags |= 0x80000;
			// Uses the activity and listener stored by init; if init was skipped, both are still
			// null here.
			AMAAdMob.startAMAAdInterstitialActivity(activity, 3, listener);
		}
	}

	public static void setRevMobIds(String aRevMobAppId, String aRevMobPlacementId) {
		AMAAdMobConfig.setRevMobAppID(aRevMobAppId);
		AMAAdMobConfig.setRevMobPlacementID(aRevMobPlacementId);

	}

	public static void checkAdEnabled() {
		if ((FeatureFlags.flags & FeatureFlags.AMA_ADS) == 0) {
			return;
		}
	}

	public static void setAppFloodIds(String aAppFloodAppId,
			String aAppFloodAppSecret) {
		AMAAdMobConfig.setAppFloodAppID(aAppFloodAppId);
		AMAAdMobConfig.setAppFloodAppSecret(aAppFloodAppSecret);

	}

	public static void checkAdEnabledAlt() {
		if ((FeatureFlags.flags & FeatureFlags.AMA_ADS) == 0) {
			return;
		}
	}
}
