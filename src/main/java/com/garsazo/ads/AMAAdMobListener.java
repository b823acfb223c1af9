/*
 * Six callbacks an ad view raises; a failed load raises onFailedLoadAMAAd and then exactly one of
 * the banner or interstitial variants.
 */
package com.garsazo.ads;

/**
 * Callbacks of an AMAAdView, in the order of AMAAdView's notification codes.
 */
public interface AMAAdMobListener {
	public void onLoadAMAAd(AMAAdView adView);

	public void onFailedLoadAMAAd();

	public void onFailedLoadBanner(AMAAdView adView);

	public void onFailedLoadInterstitial(AMAAdView adView);

	public void onDismissAMAAd();

	public void onLeaveAppAMAAd();
}
