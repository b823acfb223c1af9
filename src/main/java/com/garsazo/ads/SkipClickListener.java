/*
 * With a banner, Skip raises the dismissal event to the banner's listeners instead of finishing
 * directly; without one it finishes the activity itself.
 */
package com.garsazo.ads;

import android.view.View;

/**
 * The interstitial's Skip button: dismisses the ad the way the Back key does.
 */
class SkipClickListener implements View.OnClickListener {
	final AMAAdMobInterstitialActivity activity;

	SkipClickListener(AMAAdMobInterstitialActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.banner != null)
			activity.banner.notifyAMAAdMobListener(6);
		else
			activity.finish();
	}
}
