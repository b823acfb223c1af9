/*
 * Drives the interstitial screen's controls from ad events. Leaving the application also finishes
 * the activity. Both failure variants are ignored, since onFailedLoadAMAAd, which always comes
 * first, has already closed it.
 */
package com.garsazo.ads;

import android.view.View;

/**
 * The interstitial activity's own listener: a loaded ad hides the loading box and allows Skip and
 * Back; a failure or a dismissal closes the activity.
 */
class AdViewListener implements AMAAdMobListener {
	final AMAAdMobInterstitialActivity activity;

	AdViewListener(AMAAdMobInterstitialActivity activity) {
		this.activity = activity;
	}

	public void onLoadAMAAd(AMAAdView adView) {
		activity.holderLayout.setVisibility(View.GONE);
		activity.skip.setVisibility(View.VISIBLE);
		activity.canPressBackKey = true;
	}

	public void onFailedLoadAMAAd() {
		activity.finish();
	}

	public void onFailedLoadBanner(AMAAdView adView) {
	}

	public void onFailedLoadInterstitial(AMAAdView adView) {
	}

	public void onDismissAMAAd() {
		activity.finish();
	}

	public void onLeaveAppAMAAd() {
		activity.finish();
	}
}
