/*
 * Keeps only the time of the latest successful load, in a static AMAAdMob field. That time is
 * shared by all views, and every other event is ignored.
 */
package com.garsazo.ads;

/**
 * AMAAdMob's own listener on every placed view: it records when an ad last loaded.
 */
class AdEventRelay implements AMAAdMobListener {
	final AMAAdMob adMob;

	AdEventRelay(AMAAdMob adMob) {
		this.adMob = adMob;
	}

	public void onLoadAMAAd(AMAAdView adView) {
		AMAAdMob.lastLoadTime = System.currentTimeMillis();
	}

	public void onFailedLoadAMAAd() {
	}

	public void onFailedLoadBanner(AMAAdView adView) {
	}

	public void onFailedLoadInterstitial(AMAAdView adView) {
	}

	public void onDismissAMAAd() {
	}

	public void onLeaveAppAMAAd() {
	}
}
